/*
 * A checked exception that ApiClient raises for every failed call. The two-argument form keeps the
 * IOException or InterruptedException as its cause.
 */
package com.garmeria.base;

/**
 * Thrown when a call to the store's API fails: a status that is not 2xx, or an I/O failure.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

}
