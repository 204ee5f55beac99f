/*
 * HTTPS server on a free loopback port, reached through url(). Its key comes from the PKCS12 file
 * named by the javax.net.ssl.trustStore property, so the same file gives the server its identity
 * and, as the JVM's default trust store, lets clients accept it. Tests fill files with
 * path-to-bytes entries. Each request path is appended to requested, and a path with no entry gets
 * a 404 with no body. close stops the server at once.
 */
package com.quanolix;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Serves static files over HTTPS on the loopback address, as localhost (src/test/data/localhost.p12). */
public final class LocalHttpsServer implements AutoCloseable {

	public final Map<String, byte[]> files = new HashMap<>();
	public final List<String> requested = new ArrayList<>();
	private final HttpsServer server;

	public LocalHttpsServer() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		// Port 0 lets the system pick a free port, and backlog 0 uses the system default; url
		// reads the real port back.
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The handler runs on the server's thread, not the test's, so additions to requested
			// are locked.
			synchronized (requested) {
				requested.add(path);
			}
			byte[] body = files.get(path);
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "https://localhost:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() throws IOException {
		server.stop(0);
	}
}
