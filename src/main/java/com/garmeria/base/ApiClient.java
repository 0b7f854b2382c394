/*
 * Wraps Java's HttpClient for one store's API. authenticate posts a JSON code exchange to
 * tokenUrl, and get and put build store-scoped requests through storeRequest. All three pass
 * through send, which adds the JSON content type and turns non-2xx answers, I/O failures and
 * interrupts into ApiException. get also turns the total header into a page count, so callers can
 * loop over later pages. Both addresses are fixed when the client is built.
 */
package com.garmeria.base;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Sends the store's calls to {apiUrl}/{storeId}/{path} with the access token, and the token
 * exchange to tokenUrl. An empty address takes the system property garmeria.url (default
 * http://localhost:8080); the token exchange is then at its /authorize/token.
 */
public class ApiClient {
	/** Header in which the server sends the total count of a listing's records. */
	private static final String TOTAL_HEADER = "X-Total-Count";
	/** The server's page size when per_page is not sent. */
	private static final int DEFAULT_PER_PAGE = 30;

	private final HttpClient http = HttpClient.newHttpClient();
	private ApiCredentials apiCredentials;
	private String apiUrl;
	private String tokenUrl;

	public ApiClient(ApiCredentials apiCredentials, String apiUrl, String tokenUrl) {
		// The property is read only here, so a later change to garmeria.url does not reach this
		// client. An empty string selects it; a null apiUrl or tokenUrl would throw
		// NullPointerException at isEmpty.
		String url = System.getProperty("garmeria.url", "http://localhost:8080");
		this.apiCredentials = apiCredentials;
		this.apiUrl = apiUrl.isEmpty() ? url : apiUrl;
		this.tokenUrl = tokenUrl.isEmpty() ? url + "/authorize/token" : tokenUrl;
	}

	/**
	 * Exchanges an authorization code for an access token. Returns the server's JSON answer,
	 * which holds access_token and the store's id as user_id.
	 */
	public String authenticate(String code) throws ApiException {
		JsonObject body = new JsonObject();
		body.addProperty("client_id", apiCredentials.getAppId());
		body.addProperty("client_secret", apiCredentials.getAppSecret());
		body.addProperty("grant_type", "authorization_code");
		body.addProperty("code", code);
		return send(HttpRequest.newBuilder(URI.create(tokenUrl)).POST(HttpRequest.BodyPublishers.ofString(body.toString())))
			.body();
	}

	/**
	 * Reads one page of path, with params as the query. The page count is the total header over
	 * per_page, rounded up; 1 when the server sends no total.
	 */
	public InternalApiResponse get(String path, HashMap<String, String> params) throws ApiException {
		// setEmptyValue("") drops the "?" when params is empty, so "products/12" is sent as it is.
		// Otherwise the pairs are joined with & in HashMap iteration order, not insertion order.
		StringJoiner query = new StringJoiner("&", "?", "").setEmptyValue("");
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.add(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8) + "="
				+ URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		HttpResponse<String> response = send(storeRequest(path + query).GET());
		String total = response.headers().firstValue(TOTAL_HEADER).orElse(null);
		// Uses the per_page the caller asked for, so the count matches the page size. A total of
		// 201 with per_page 200 gives (201 + 199) / 200 = 2, 45 with the default 30 gives 2, and a
		// total of 0 gives 0 pages. A header that is not a number throws NumberFormatException,
		// which is not wrapped in ApiException.
		int perPage = Integer.parseInt(params.getOrDefault("per_page", String.valueOf(DEFAULT_PER_PAGE)));
		int pages = total == null ? 1 : (Integer.parseInt(total) + perPage - 1) / perPage;
		return new InternalApiResponse(response.body(), pages);
	}

	/**
	 * Sends a change to path as JSON with a PUT, and returns the server's answer.
	 */
	public String put(String path, String json) throws ApiException {
		return send(storeRequest(path).PUT(HttpRequest.BodyPublishers.ofString(json))).body();
	}

	public ApiCredentials getApiCredentials() {
		return apiCredentials;
	}

	private HttpRequest.Builder storeRequest(String path) {
		// Store id and token are read on every request, so both must be set. Credentials from
		// prepareCredentials would put null into the path and the header.
		return HttpRequest.newBuilder(URI.create(apiUrl + "/" + apiCredentials.getStoreId() + "/" + path))
			.header("Authorization", "Bearer " + apiCredentials.getAccessToken());
	}

	private HttpResponse<String> send(HttpRequest.Builder request) throws ApiException {
		try {
			HttpResponse<String> response = http.send(request.header("Content-Type", "application/json").build(),
				HttpResponse.BodyHandlers.ofString());
			// Any status from 200 to 299 passes; the rest throw with the status and the body in
			// the message.
			if (response.statusCode() / 100 != 2) {
				throw new ApiException("HTTP " + response.statusCode() + ": " + response.body());
			}
			return response;
		} catch (IOException e) {
			throw new ApiException("I/O failure: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			// Catching InterruptedException clears the flag, so it is set again for callers that
			// handle ApiException.
			Thread.currentThread().interrupt();
			throw new ApiException("Interrupted", e);
		}
	}

}
