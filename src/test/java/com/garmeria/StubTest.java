/*
 * A base class for tests that run against a local HTTP server loaded from a JSON data file. Each
 * test gets a fresh server read from the same file, so changes made through the API, such as a
 * used code or new prices, do not reach the next test. Clients read garmeria.url only when built,
 * so they must be created after any restart.
 */
package com.garmeria;

import com.garmeria.base.ApiCredentials;
import com.garmeria.base.GarmeRia;
import com.garmeria.stub.StoreStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the store's stand-in server on stubs/store.json before each test, and points
 * garmeria.url at it.
 */
public abstract class StubTest {
	protected HttpServer server;

	@BeforeEach
	void startStub() throws IOException {
		server = startStub(Path.of("stubs/store.json"));
	}

	@AfterEach
	void stopStub() {
		server.stop(0);
	}

	/** Restarts the stub on a copy of the sample data, written to dir, once change has edited its store. */
	protected void restartStub(Path dir, Consumer<JsonObject> change) throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/store.json"))).getAsJsonObject();
		// Reads the file again on every call, so edits do not add up. Only the store under
		// YOUR_STORE_ID is passed to change.
		change.accept(data.getAsJsonObject("stores").getAsJsonObject("YOUR_STORE_ID"));
		server.stop(0);
		server = startStub(Files.writeString(dir.resolve("store.json"), data.toString()));
	}

	private static HttpServer startStub(Path data) throws IOException {
		HttpServer stub = StoreStub.start(data, 0);
		// Port 0 takes a free port, and the property tells clients built afterwards where to find
		// it.
		System.setProperty("garmeria.url", "http://localhost:" + stub.getAddress().getPort());
		return stub;
	}

	/** The sample store, with the examples' own placeholders. */
	protected static GarmeRia sampleStore() {
		return new GarmeRia(new ApiCredentials("YOUR_STORE_ID", "YOUR_ACCESS_TOKEN"));
	}
}
