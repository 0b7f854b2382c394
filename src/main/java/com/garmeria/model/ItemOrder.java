/*
 * Gson fills id, price, original_price and quantity by field name, all but id as text. The two
 * setters let later code replace the bound prices; original_price can be written but not read
 * here.
 */
package com.garmeria.model;

/**
 * One product line of an order, bound by Gson from the order's products key.
 */
public class ItemOrder {
	private int id;
	private String price;
	private String original_price;
	private String quantity;

	public int getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getQuantity() {
		return quantity;
	}

}
