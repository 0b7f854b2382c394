/*
 * Drives Order.findOrders and ApiExample against the sample data, changing it with restartStub
 * where a case needs other orders. It covers filtering by creation time through the example's
 * printed output and reading past the first page. It also covers the loaded prices, coupons and
 * totals check of the five sample orders, and what findOrders returns when the token is refused.
 */
package com.garmeria.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmeria.StubTest;
import com.garmeria.base.ApiCredentials;
import com.garmeria.base.GarmeRia;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import test.java.com.garmeria.apisdk.ApiExample;

class OrderTest extends StubTest {

	@Test
	void exampleListsTheRecentOrders(@TempDir Path dir) throws Exception {
		// Moves the second order, 9002, to an hour ago so it counts as recent. 9001 keeps its
		// older date.
		restartStub(dir, store -> store.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("created_at",
			Instant.now().minus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured for the check below. The finally block restores System.out, so a
		// failing example does not leave later output captured.
		System.setOut(new PrintStream(printed, true));
		try {
			ApiExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("ID de pedido 9002"));
		assertFalse(printed.toString().contains("ID de pedido 9001"));
	}

	@Test
	void findOrdersReadsEveryPage(@TempDir Path dir) throws Exception {
		JsonArray orders = new JsonArray();
		// 201 is one past a page of 200, so at least two pages must be read to see every id.
		for (int i = 1; i <= 201; i++) {
			// Empty products, coupon and promotional discount leave loading nothing to apply.
			JsonObject order = JsonParser.parseString("{\"created_at\": \"2026-01-01T00:00:00Z\", \"total\": \"0\","
				+ " \"products\": [], \"coupon\": [], \"promotional_discount\": {}}").getAsJsonObject();
			order.addProperty("id", i);
			orders.add(order);
		}
		restartStub(dir, store -> store.add("orders", orders));
		// Counting distinct ids means a page read twice or a page skipped would not give 201.
		assertEquals(201, Order.findOrders(sampleStore()).stream().map(Order::getId).distinct().count());
	}

	@Test
	void loadOrderAppliesPromotionsCouponsAndTheTotalsCheck() {
		// The index and the expected lists rely on findOrders keeping the data file's order, with
		// 9001 first.
		List<Order> orders = Order.findOrders(sampleStore());
		Order percentage = orders.get(0);
		assertEquals("15.00", percentage.getProducts().stream().filter(i -> i.getId() == 2).findFirst().get().getPrice());
		assertEquals("10", percentage.getPorcentageDiscount());
		assertEquals(List.of("percentage", "shipping", "absolute"),
			orders.stream().flatMap(o -> o.getCoupon().stream()).map(Coupon::getType).toList());
		// 9001 adds up after its promotion and 10% off; 9002 shipping and 9003 absolute skip the
		// check; 9004 does not add up; 9005 does.
		assertEquals(List.of(false, true, true, true, false), orders.stream().map(Order::isTotalDiferente).toList());
	}

	@Test
	void wrongTokenGivesTheOrdersReadSoFar() {
		// findOrders declares no checked exception, so a refused token shows up as an empty list.
		assertTrue(Order.findOrders(new GarmeRia(new ApiCredentials("YOUR_STORE_ID", "WRONG"))).isEmpty());
	}

}
