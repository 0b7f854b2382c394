/*
 * Holds an order's payment method, card company and installments as plain strings. Gson fills it
 * from the nested payment_details object when Order is parsed.
 */
package com.garmeria.model;

public class PaymentDetail {
	private String method;
	private String credit_card_company;
	private String installments;

	public String getInstallments() {
		return installments;
	}

	public void setInstallments(String installments) {
		this.installments = installments;
	}

	public String getCredit_card_company() {
		return credit_card_company;
	}

	public void setCredit_card_company(String credit_card_company) {
		this.credit_card_company = credit_card_company;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}
