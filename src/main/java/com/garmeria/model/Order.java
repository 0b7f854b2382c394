/*
 * Maps an order from the store API's JSON onto a plain Gson-bound object and loads lists of them.
 * The two static finders request the "orders" resource 200 at a time, read the first page, then
 * fetch pages 2 through the reported page count, passing each JSON array to loadOrder. loadOrder
 * runs three steps per order in a fixed order: promotional prices replace item prices, coupons are
 * classified, and, unless a coupon already flagged the order, the total is recomputed from the
 * items. The outcome is the totalDiferente flag, which marks orders whose stored total this
 * recomputation did not or could not reproduce.
 */
package com.garmeria.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.garmeria.base.ApiException;
import com.garmeria.base.InternalApiResponse;
import com.garmeria.base.GarmeRia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Field names match the API's JSON keys exactly, because Gson binds by field name by default;
 * renaming a field stops Gson from filling it.
 */
public class Order {
	private int id;
	private String store_id;
	private String status;
	private String price;
	private int stock;
	private int number;
	private Collection<ItemOrder> products;
	private String billing_name;
	private String billing_phone;
	private String billing_address;
	private String billing_number;
	private String billing_zipcode;
	private String billing_country;
	private Customer customer;
	private Date created_at;
	/**
	 * Order total as a decimal string; validarTotales parses it with new BigDecimal, so it must
	 * hold a numeric value when that check runs.
	 */
	private String total;
	private String subTotal;
	private String total_usd;
	private String cancel_reason;
	private String owner_note;
	private Date cancelled_at;
	private Date closed_at;
	private Date read_at;
	private String payment_status;
	private String shipping_status;
	private String gateway;
	private String gateway_id;
	private PaymentDetail payment_details;
	private String shipping_cost_customer;
	private String shipping_cost_owner;
	private String discount;
	/**
	 * Coupon percentage as sent, such as "10" for ten percent; cargarTipoDescuento sets it and
	 * validarTotales divides it by 100. With several percentage coupons the last one wins.
	 */
	private String porcentageDiscount;
	private List<Coupon> coupon;
	private Promotional_discount promotional_discount;
	/**
	 * Starts false and is only ever set to true. A shipping or absolute coupon sets it, which also
	 * skips validarTotales; otherwise validarTotales sets it when its recomputed sum differs from
	 * total.
	 */
	private boolean totalDiferente = Boolean.FALSE;

	

	public String getShipping_cost_owner() {
		return shipping_cost_owner;
	}

	public void setShipping_cost_owner(String shipping_cost_owner) {
		this.shipping_cost_owner = shipping_cost_owner;
	}

	

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Returns the orders from every page the API reports. Each request reuses the same params map,
	 * so "page" overwrites the previous page number while per_page stays 200. An ApiException is
	 * printed, and the orders gathered before it are returned. A null first response yields an
	 * empty list.
	 */
	public static List<Order> findOrders(GarmeRia miTienda) {
		InternalApiResponse response = null;
		List<Order> orders = new LinkedList<>();
		
		HashMap<String, String> params = new HashMap<>();
		params.put("per_page", String.valueOf(200));
		try {
			response = miTienda.getClient().get("orders", params);
			if (response != null) {
				
				loadOrder(response.getResponse(), orders);
			
				// getQuantityPag is read from the latest response on each pass; with a single page
				// the loop body never runs.
				for (int i = 2; i <= response.getQuantityPag(); i++) {
					params.put("page", String.valueOf(i));
					response = miTienda.getClient().get("orders", params);
					loadOrder(response.getResponse(), orders);
				}
				
				return orders;
			}
			
		} catch (ApiException e) {
			
			e.printStackTrace();
		}
		return orders;
	}

	/**
	 * Parses one page. The three calls must keep this order: validarTotales sums item prices that
	 * verificarDescuentos has already replaced, and it reads the percentage and the flag that
	 * cargarTipoDescuento sets.
	 */
	private static void loadOrder(String response, List<Order> orders) {
		JsonArray array = new Gson().fromJson(response, JsonArray.class);
		for (JsonElement element : array) {
			Order or = new Gson().fromJson(element, Order.class);
			verificarDescuentos(or);
			cargarTipoDescuento(or);
			if (!or.isTotalDiferente()) {
				validarTotales(or);
			}
			orders.add(or);
		}
	}

	/**
	 * Rebuilds the expected total and flags the order if it differs from total. The sum is price
	 * times quantity over all items, minus the coupon percentage of that sum, plus customer
	 * shipping, rounded half-even to two places. For example, items 2 × 50.00 and 1 × 30.00 give
	 * 130.00. A "10" coupon gives 0.100000, which brings the sum to 117.00. Shipping "8.50" makes
	 * it 125.50, which equals a total of "125.50", so the flag stays false.
	 */
	private static void validarTotales(Order or) {
		BigDecimal totalItem = BigDecimal.ZERO, total = BigDecimal.ZERO, totalOrder = BigDecimal.ZERO;
		for (ItemOrder it : or.getProducts()) {
			 total = new BigDecimal(it.getPrice());
			 total = total.multiply(new BigDecimal(it.getQuantity()));
			totalItem = totalItem.add(total);
		}
		if (or.getPorcentageDiscount() != null) {
			BigDecimal porcentaje = new BigDecimal(or.getPorcentageDiscount()).divide(new BigDecimal(100), 6,
					RoundingMode.HALF_EVEN);
			// A zero percentage leaves the sum unchanged.
			if (porcentaje.compareTo(BigDecimal.ZERO) != 0) {
				totalItem = totalItem.subtract(porcentaje.multiply(totalItem));
			}
		}
		// getShipping_cost_customer returns "0" in place of null, so this branch is always taken;
		// it adds nothing when no shipping was charged.
		if (or.getShipping_cost_customer() != null) {
			totalItem = totalItem.add(new BigDecimal(or.getShipping_cost_customer()));
		}
		totalItem = totalItem.setScale(2, RoundingMode.HALF_EVEN);
		 totalOrder = new BigDecimal(or.getTotal());
		// compareTo ignores scale, so a total of "125.5" still matches 125.50.
		if (totalOrder.compareTo(totalItem) != 0) {
			or.setTotalDiferente(Boolean.TRUE);
		}

	}

	/**
	 * Lowercases each coupon's type in place and matches it against the TipoCupon constant names.
	 * A percentage coupon stores its value as the order's percentage. Shipping and absolute
	 * coupons set totalDiferente, because validarTotales does not account for them. A type that
	 * matches none of the three is left without a TipoCupon.
	 */
	private static void cargarTipoDescuento(Order or) {
		for (Coupon cupon : or.getCoupon()) {
			cupon.setType(cupon.getType().toLowerCase());
			if (cupon.getType().equals(TipoCupon.percentage.toString())) {
				cupon.setTipoCupon(TipoCupon.percentage);
				or.setPorcentageDiscount(cupon.getValue());

			}
			if (cupon.getType().equals(TipoCupon.shipping.toString())) {
				cupon.setTipoCupon(TipoCupon.shipping);
				or.setTotalDiferente(Boolean.TRUE);
			}
			if (cupon.getType().equals(TipoCupon.absolute.toString())) {
				cupon.setTipoCupon(TipoCupon.absolute);
				or.setTotalDiferente(Boolean.TRUE);
			}
		}
	}

	/**
	 * Replaces each ordered item's price and original price with those from any promotional entry
	 * of the same id, so later totals use the discounted price. A null or empty list leaves the
	 * items untouched. If two entries share an id, the later one wins.
	 */
	private static void verificarDescuentos(Order or) {
		List<Contents> contents = or.getPromotional_discount().getContents();
		if (contents == null || contents.isEmpty()) {
			return;
		} else {
			for (Contents itemDiscount : contents) {
				for (ItemOrder itemOrder : or.getProducts()) {
					if (itemDiscount.getId() == itemOrder.getId()) {
						itemOrder.setPrice(itemDiscount.getFinal_price());
						itemOrder.setOriginal_price(itemDiscount.getOriginal_price());
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same paging and error handling as findOrders, with created_at_min added to every
	 * page request.
	 */
	public static List<Order> findOrdersAfter(GarmeRia miTienda, Date after) {
		InternalApiResponse response = null;
		List<Order> orders = new LinkedList<>();
		
		HashMap<String, String> params = new HashMap<>();
		params.put("per_page", String.valueOf(200));
		
		// The pattern carries no time zone, so the date is written in the JVM's default zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		params.put("created_at_min",format.format(after));
		try {
			response = miTienda.getClient().get("orders", params);
			
			if (response != null) {
				
				loadOrder(response.getResponse(), orders);
			
				for (int i = 2; i <= response.getQuantityPag(); i++) {
					params.put("page", String.valueOf(i));
					response = miTienda.getClient().get("orders", params);
					loadOrder(response.getResponse(), orders);
				}
				
				return orders;
			}
			
		} catch (ApiException e) {
			
			e.printStackTrace();
		}
		return orders;
	}



	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Collection<ItemOrder> getProducts() {
		return products;
	}

	public void setProducts(Collection<ItemOrder> products) {
		this.products = products;
	}

	public String getBilling_name() {
		return billing_name;
	}

	public void setBilling_name(String billing_name) {
		this.billing_name = billing_name;
	}

	public String getBilling_phone() {
		return billing_phone;
	}

	public void setBilling_phone(String billing_phone) {
		this.billing_phone = billing_phone;
	}

	public String getBilling_address() {
		return billing_address;
	}

	public void setBilling_address(String billing_address) {
		this.billing_address = billing_address;
	}

	public String getBilling_number() {
		return billing_number;
	}

	public void setBilling_number(String billing_number) {
		this.billing_number = billing_number;
	}

	public String getBilling_zipcode() {
		return billing_zipcode;
	}

	public void setBilling_zipcode(String billing_zipcode) {
		this.billing_zipcode = billing_zipcode;
	}

	public String getBilling_country() {
		return billing_country;
	}

	public void setBilling_country(String billing_country) {
		this.billing_country = billing_country;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal_usd() {
		return total_usd;
	}

	public void setTotal_usd(String total_usd) {
		this.total_usd = total_usd;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public String getOwner_note() {
		return owner_note;
	}

	public void setOwner_note(String owner_note) {
		this.owner_note = owner_note;
	}

	public Date getCancelled_at() {
		return cancelled_at;
	}

	public void setCancelled_at(Date cancelled_at) {
		this.cancelled_at = cancelled_at;
	}

	public Date getClosed_at() {
		return closed_at;
	}

	public void setClosed_at(Date closed_at) {
		this.closed_at = closed_at;
	}

	public Date getRead_at() {
		return read_at;
	}

	public void setRead_at(Date read_at) {
		this.read_at = read_at;
	}

	public String getPayment_status() {
		return payment_status;
	}

	public void setPayment_status(String payment_status) {
		this.payment_status = payment_status;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public PaymentDetail getPayment_details() {
		return payment_details;
	}

	public void setPayment_details(PaymentDetail payment_details) {
		this.payment_details = payment_details;
	}

	public String getGateway_id() {
		return gateway_id;
	}

	public void setGateway_id(String gateway_id) {
		this.gateway_id = gateway_id;
	}

	/**
	 * Returns "0" when no value was sent, which lets validarTotales parse it without a null check
	 * of its own.
	 */
	public String getShipping_cost_customer() {
		return shipping_cost_customer == null ? "0" : shipping_cost_customer;
	}

	public void setShipping_cost_customer(String shipping_cost_customer) {
		this.shipping_cost_customer = shipping_cost_customer;
	}

	public List<Coupon> getCoupon() {
		return coupon;
	}

	public void setCoupon(List<Coupon> coupon) {
		this.coupon = coupon;
	}

	public Promotional_discount getPromotional_discount() {
		return promotional_discount;
	}

	public void setPromotional_discount(Promotional_discount promotional_discount) {
		this.promotional_discount = promotional_discount;
	}

	public boolean isTotalDiferente() {
		return totalDiferente;
	}

	public void setTotalDiferente(boolean totalDiferente) {
		this.totalDiferente = totalDiferente;
	}

	public String getPorcentageDiscount() {
		return porcentageDiscount;
	}

	public void setPorcentageDiscount(String porcentageDiscount) {
		this.porcentageDiscount = porcentageDiscount;
	}

}
