/*
 * Wraps a single string field named es with a getter and setter.
 */
package com.garmeria.model;

public class Value {
	private String es;


	public String getEs() {
		return es;
	}


	public void setEs(String es) {
		this.es = es;
	}

}
