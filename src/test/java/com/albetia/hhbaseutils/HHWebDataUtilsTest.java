/*
 * Runs the HTTP posts of HHWebDataUtils against a com.sun HttpServer. Before each test the server
 * starts on a free port. Its handler records the path, the Content-Type and the body of each
 * request, then replies {"code":100}, or status 500 for /broken. Tests compare the returned text
 * and the recorded request for a URL-encoded form post, a multipart post with a file part and a
 * failing request. The proxy properties are cleared again after each test.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Posts to the backend's URL, which the JVM proxy settings send to a server on the loopback.
 */
public class HHWebDataUtilsTest {

	/**
	 * These fields are written by the handler on the server's thread and read by the test after
	 * the post returns.
	 */
	private HttpServer server;
	private String path;
	private String contentType;
	private String body;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				path = exchange.getRequestURI().getPath();
				contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				try {
					// The request body is read with HHWebDataUtils.copy itself; a failure is
					// rethrown as IOException, the only checked type handle may throw.
					HHWebDataUtils.copy(exchange.getRequestBody(), in);
				} catch (Exception e) {
					throw new java.io.IOException(e);
				}
				body = in.toString("UTF-8");
				// Only /broken gets status 500 with a non-JSON body; every other path gets 200 and
				// {"code":100}.
				byte[] reply = (path.equals("/broken") ? "oops" : "{\"code\":100}").getBytes("UTF-8");
				exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		// As a proxy, the server receives the absolute URL, and getPath strips it to the path
		// alone, for example /login.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		// The properties are JVM-wide, so clearing them keeps later tests from being routed to a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void formPostSendsEncodedFieldsAndReturnsTheBody() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("login_name", "13800000000");
		params.put("nick", "李 a&b");
		// A null value is sent as an empty field, regist=; the LinkedHashMap keeps the insertion
		// order that the exact body check depends on.
		params.put("regist", null);

		String result = HHWebDataUtils.sendPostRequest_B("http://api.service.example/login", params);

		assertEquals("{\"code\":100}", result);
		assertEquals("/login", path);
		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		// UTF-8 form encoding turns 李 into %E6%9D%8E, the space into + and & into %26.
		assertEquals("login_name=13800000000&nick=%E6%9D%8E+a%26b&regist=", body);
	}

	@Test
	public void multipartPostSendsTextAndFileParts() throws Exception {
		File file = File.createTempFile("head", ".jpg");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "5");
		Map<String, String> files = new HashMap<String, String>();
		files.put("user_image", file.getAbsolutePath());

		String result = HHWebDataUtils.sendPostRequest_B_D("http://api.service.example/edituserinfo",
				params, files);

		assertEquals("{\"code\":100}", result);
		assertEquals("/edituserinfo", path);
		// The boundary is whatever follows boundary= in the header; 9 is the length of that
		// prefix.
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		assertTrue(contentType.startsWith("multipart/form-data"));
		// A text part is the boundary line, a Content-Disposition header, a blank line, then the
		// value and CRLF.
		assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n5\r\n"));
		assertTrue(body.contains("name=\"user_image\"; filename=\"" + file.getName() + "\""));
		// The file's bytes are followed directly by the closing boundary, which ends with two
		// dashes.
		assertTrue(body.contains("\r\n\r\nJPEGDATA\r\n--" + boundary + "--\r\n"));
	}

	@Test
	public void aFailedRequestGivesNull() {
		// The 500 reply makes the call return null rather than the body oops.
		assertNull(HHWebDataUtils.sendPostRequest_B("http://api.service.example/broken",
				new HashMap<String, String>()));
	}
}
