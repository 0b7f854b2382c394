/*
 * A Gson-bound variant whose price and stock setters change only this object. Product.updatePrice
 * reads them to build its PUT body, and sku is read-only.
 */
package com.garmeria.model;

/**
 * One variant of a product, bound by Gson from the product's variants key.
 */
public class Variant {
	private int id;
	private int stock;
	private String price;
	private String sku;

	public int getId() {
		return id;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

}
