package com.garmeria.model;

/**
 * The customer of an order, bound by Gson from its customer key. No member is read yet.
 */
public class Customer {

}
