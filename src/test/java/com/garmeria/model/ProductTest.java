/*
 * Reads and updates products on the local server through Product and ApiExample, then reads the
 * results back. Every test restarts from the data file, so the update test's stock and prices do
 * not reach the read test.
 */
package com.garmeria.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garmeria.StubTest;
import com.garmeria.base.ApiException;
import com.garmeria.base.GarmeRia;

import java.util.List;

import org.junit.jupiter.api.Test;

import test.java.com.garmeria.apisdk.ApiExample;

class ProductTest extends StubTest {

	@Test
	void readsTheProductsAndOneProduct() throws ApiException {
		GarmeRia store = sampleStore();
		// Only checks that sologet completes without throwing.
		ApiExample.sologet(store);
		assertEquals(List.of("Remera", "Pantalón"), Product.findProducts(store).stream().map(p -> p.getName().getEs()).toList());
		Variant variant = Product.findAnProduct(12, store).getVariants().get(1);
		assertEquals("PAN-40", variant.getSku());
		assertEquals("2500.00", variant.getPrice());
	}

	@Test
	void updatesStockAndPricesOnTheServer() throws ApiException {
		GarmeRia store = sampleStore();
		// Afterwards both variants of products 11 and 12 must read stock 7, with the first price
		// on the first variant and the second price on the second.
		ApiExample.buscarYActualizarProductosTN(store, 7, "999.00", "888.00");
		for (int id : List.of(11, 12)) {
			List<Variant> variants = Product.findAnProduct(id, store).getVariants();
			assertEquals(List.of(7, 7), variants.stream().map(Variant::getStock).toList());
			assertEquals(List.of("999.00", "888.00"), variants.stream().map(Variant::getPrice).toList());
		}
	}

	@Test
	void unknownProductThrowsApiException() {
		// 99 is not in the data, so the server answers 404 and send throws.
		assertThrows(ApiException.class, () -> Product.findAnProduct(99, sampleStore()));
	}

}
