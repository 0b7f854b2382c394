/*
 * Holds only the contents list, which Gson leaves null when the key is absent, as in an empty {}
 * object.
 */
package com.garmeria.model;

import java.util.List;

/**
 * Bound by Gson from an order's promotional_discount key: the promotional prices of its products.
 */
public class Promotional_discount {
	private List<Contents> contents;

	public List<Contents> getContents() {
		return contents;
	}

}
