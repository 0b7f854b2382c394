/*
 * Reads products from the store's listing and single-product paths and binds them with Gson, then
 * writes a variant's price and stock back with a PUT. findProducts takes the page count from its
 * first response and fetches the remaining pages. updatePrice sends values from this object's
 * variants, so a caller changes a Variant through its setters before saving.
 */
package com.garmeria.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garmeria.base.ApiException;
import com.garmeria.base.GarmeRia;
import com.garmeria.base.InternalApiResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Bound by Gson from the products JSON, so field names double as the JSON keys.
 */
public class Product {
	private int id;
	private Value name;
	private int stock;
	private List<Variant> variants;

	/**
	 * Reads every page, 200 products per request, as Order.findOrders does.
	 */
	public static List<Product> findProducts(GarmeRia miTienda) throws ApiException {
		List<Product> products = new LinkedList<>();
		HashMap<String, String> params = new HashMap<>();
		// ApiClient.get reads this same value to compute the page count; for example, 201 products
		// give 2 pages.
		params.put("per_page", String.valueOf(200));
		InternalApiResponse response = miTienda.getClient().get("products", params);
		products.addAll(Arrays.asList(new Gson().fromJson(response.getResponse(), Product[].class)));
		// Page 1 was the request without a page parameter. The loop reuses the same params map, so
		// per_page stays 200 while page goes from 2 up to the count.
		for (int i = 2; i <= response.getQuantityPag(); i++) {
			params.put("page", String.valueOf(i));
			String page = miTienda.getClient().get("products", params).getResponse();
			products.addAll(Arrays.asList(new Gson().fromJson(page, Product[].class)));
		}
		return products;
	}

	public static Product findAnProduct(int id, GarmeRia miTienda) throws ApiException {
		// An id the server does not know gets an error status, which send turns into ApiException.
		String response = miTienda.getClient().get("products/" + id, new HashMap<>()).getResponse();
		return new Gson().fromJson(response, Product.class);
	}

	/**
	 * Saves the price and stock of this product's variant variantId on the store.
	 */
	public void updatePrice(int productId, int variantId, GarmeRia miTienda) throws ApiException {
		// Only matching variants are sent, one PUT each, and an unknown variantId sends nothing.
		// The path uses productId as given, not this product's id.
		for (Variant v : variants) {
			if (v.getId() == variantId) {
				JsonObject body = new JsonObject();
				body.addProperty("price", v.getPrice());
				body.addProperty("stock", v.getStock());
				miTienda.getClient().put("products/" + productId + "/variants/" + variantId, body.toString());
			}
		}
	}

	public int getId() {
		return id;
	}

	public Value getName() {
		return name;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public List<Variant> getVariants() {
		return variants;
	}

}
