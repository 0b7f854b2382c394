/*
 * Builds its ApiClient with empty addresses, so both URLs come from garmeria.url as it stands at
 * construction.
 */
package com.garmeria.base;

/**
 * One store, reached through a client at the address of the garmeria.url setting.
 */
public class GarmeRia {
	private ApiClient client;

	public GarmeRia(ApiCredentials apiCredentials) {
		this.client = new ApiClient(apiCredentials, "", "");
	}

	public ApiClient getClient() {
		return client;
	}

}
