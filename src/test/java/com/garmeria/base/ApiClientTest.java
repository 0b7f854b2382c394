/*
 * Checks ApiClient end to end against the local server. A code exchange yields a token that then
 * reads the store's five orders, and both a refused call and an unreachable server turn into
 * ApiException.
 */
package com.garmeria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garmeria.StubTest;
import com.garmeria.model.Order;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class ApiClientTest extends StubTest {

	@Test
	void authenticateIssuesATokenThatListsTheStoresOrders() throws ApiException {
		ApiClient client = new ApiClient(ApiCredentials.prepareCredentials("YOUR_APP_ID", "YOUR_APP_SECRET"), "", "");
		// The server removes a code once it is used, but every test starts from the data file, so
		// the code is valid again here.
		JsonObject answer = JsonParser.parseString(client.authenticate("YOUR_AUTHORIZATION_CODE")).getAsJsonObject();
		assertEquals("YOUR_STORE_ID", answer.get("user_id").getAsString());
		GarmeRia store = new GarmeRia(new ApiCredentials("YOUR_STORE_ID", answer.get("access_token").getAsString()));
		assertEquals(5, Order.findOrders(store).size());
	}

	@Test
	void rejectedOrFailedCallsThrowApiException() {
		ApiClient wrongSecret = new ApiClient(ApiCredentials.prepareCredentials("YOUR_APP_ID", "WRONG"), "", "");
		assertThrows(ApiException.class, () -> wrongSecret.authenticate("YOUR_AUTHORIZATION_CODE"));
		// garmeria.url still names the stopped port, so the next client's connection fails with an
		// IOException, which send wraps.
		server.stop(0);
		ApiClient unreachable = new ApiClient(ApiCredentials.prepareCredentials("YOUR_APP_ID", "YOUR_APP_SECRET"), "", "");
		assertThrows(ApiException.class, () -> unreachable.authenticate("YOUR_AUTHORIZATION_CODE"));
	}

}
