/*
 * Stand-in for the store's API server, not the real service: a small working replacement that the
 * tests and the examples run against. It holds a JSON data file in memory and serves the token
 * exchange, orders, products, one product and a variant's price and stock update.
 */
package com.garmeria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Data file: {"apps": {appId: {"secret", "codes": {code: storeId}}}, "stores": {storeId: {"tokens",
 * "orders", "products"}}}. Arguments: the data file (default stubs/store.json) and the port
 * (default 8080).
 */
public class StoreStub {
	private final JsonObject apps;
	private final JsonObject stores;

	private StoreStub(JsonObject data) {
		this.apps = data.getAsJsonObject("apps");
		this.stores = data.getAsJsonObject("stores");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Path.of(args.length > 0 ? args[0] : "stubs/store.json"),
			args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Store stub listening on http://localhost:" + server.getAddress().getPort());
	}

	/** Loads the data file and listens on localhost at port (0 takes a free one). */
	public static HttpServer start(Path data, int port) throws IOException {
		StoreStub stub = new StoreStub(JsonParser.parseString(Files.readString(data)).getAsJsonObject());
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/authorize/token", stub::token);
		server.createContext("/", stub::store);
		server.start();
		return server;
	}

	/** Exchanges a one-use code of an app for a new token, which the code's store then accepts. */
	private void token(HttpExchange ex) throws IOException {
		JsonObject request = body(ex);
		JsonObject app = apps.getAsJsonObject(text(request, "client_id"));
		String code = text(request, "code");
		if (app == null || !text(app, "secret").equals(text(request, "client_secret"))
			|| !app.getAsJsonObject("codes").has(code)) {
			reply(ex, 401, error(401, "Invalid app credentials or code"));
			return;
		}
		String storeId = app.getAsJsonObject("codes").remove(code).getAsString();
		String token = UUID.randomUUID().toString().replace("-", "");
		stores.getAsJsonObject(storeId).getAsJsonArray("tokens").add(token);
		JsonObject answer = new JsonObject();
		answer.addProperty("access_token", token);
		answer.addProperty("token_type", "bearer");
		answer.addProperty("user_id", storeId);
		reply(ex, 200, answer.toString());
	}

	/** Serves /{storeId}/orders, /{storeId}/products[/{id}[/variants/{id}]] to a known token. */
	private void store(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring(1).split("/");
		JsonObject store = stores.getAsJsonObject(parts[0]);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (store == null || auth == null || !store.getAsJsonArray("tokens")
			.contains(new JsonPrimitive(auth.replaceFirst("^Bearer ", "")))) {
			reply(ex, 401, error(401, "Invalid access token"));
			return;
		}
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String method = ex.getRequestMethod();
		if (method.equals("GET") && parts.length == 2 && parts[1].equals("orders")) {
			Instant min = query.containsKey("created_at_min")
				? LocalDateTime.parse(query.get("created_at_min")).atZone(ZoneId.systemDefault()).toInstant()
				: Instant.MIN;
			List<JsonElement> orders = new ArrayList<>();
			for (JsonElement order : store.getAsJsonArray("orders")) {
				if (!OffsetDateTime.parse(text(order.getAsJsonObject(), "created_at")).toInstant().isBefore(min)) {
					orders.add(order);
				}
			}
			page(ex, orders, query);
			return;
		}
		JsonObject product = parts.length > 2 && parts[1].equals("products")
			? find(store.getAsJsonArray("products"), parts[2]) : null;
		JsonObject variant = parts.length == 5 && product != null && parts[3].equals("variants")
			? find(product.getAsJsonArray("variants"), parts[4]) : null;
		if (method.equals("GET") && parts.length == 2 && parts[1].equals("products")) {
			page(ex, store.getAsJsonArray("products").asList(), query);
		} else if (method.equals("GET") && parts.length == 3 && product != null) {
			reply(ex, 200, product.toString());
		} else if (method.equals("PUT") && variant != null) {
			JsonObject change = body(ex);
			variant.add("price", change.get("price"));
			variant.add("stock", change.get("stock"));
			reply(ex, 200, variant.toString());
		} else {
			reply(ex, 404, error(404, "Not found"));
		}
	}

	/** Answers one page of records (per_page default 30, page default 1) and the total header. */
	private static void page(HttpExchange ex, List<JsonElement> records, Map<String, String> query) throws IOException {
		int perPage = Integer.parseInt(query.getOrDefault("per_page", "30"));
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		JsonArray answer = new JsonArray();
		records.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(answer::add);
		ex.getResponseHeaders().set("X-Total-Count", String.valueOf(records.size()));
		reply(ex, 200, answer.toString());
	}

	private static JsonObject find(JsonArray records, String id) {
		for (JsonElement record : records) {
			if (text(record.getAsJsonObject(), "id").equals(id)) {
				return record.getAsJsonObject();
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static JsonObject body(HttpExchange ex) throws IOException {
		return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
			.getAsJsonObject();
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static String error(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("description", message);
		return error.toString();
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

}
