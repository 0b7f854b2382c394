/*
 * The immutable result of ApiClient.get. It holds the raw JSON body of one page and the page count
 * derived from the total header.
 */
package com.garmeria.base;

/**
 * One page of a listing: its JSON text and how many pages the listing has.
 */
public class InternalApiResponse {
	private String response;
	private int quantityPag;

	public InternalApiResponse(String response, int quantityPag) {
		this.response = response;
		this.quantityPag = quantityPag;
	}

	public String getResponse() {
		return response;
	}

	public int getQuantityPag() {
		return quantityPag;
	}

}
