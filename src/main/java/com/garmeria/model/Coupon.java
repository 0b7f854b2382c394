/*
 * Holds type and value as text, as Gson reads them. tipoCupon stays null until setTipoCupon is
 * called, and a setter also lets type be replaced.
 */
package com.garmeria.model;

/**
 * A coupon applied to an order, bound by Gson from the order's coupon key. The type is matched to
 * TipoCupon when the order is loaded.
 */
public class Coupon {
	private String type;
	private String value;
	private TipoCupon tipoCupon;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setTipoCupon(TipoCupon tipoCupon) {
		this.tipoCupon = tipoCupon;
	}

}
