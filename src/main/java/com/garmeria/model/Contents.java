/*
 * Gson fills fields from JSON keys of the same names, so the underscore spelling must stay; the
 * prices are kept as text.
 */
package com.garmeria.model;

/**
 * The promotional price of one product of an order, matched to the order's items by id.
 */
public class Contents {
	private int id;
	private String final_price;
	private String original_price;

	public int getId() {
		return id;
	}

	public String getFinal_price() {
		return final_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

}
