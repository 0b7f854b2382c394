/*
 * Coupon kinds; cargarTipoDescuento matches lowercased coupon types against these constant names.
 */
package com.garmeria.model;

public enum TipoCupon {
	percentage,
	absolute,
	shipping;

}
