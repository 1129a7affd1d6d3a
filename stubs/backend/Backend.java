// Stand-in for the app's backend at http://api.service.example/: a com.sun.net.httpserver server on a
// free loopback port that the JVM's HTTP proxy settings point at. Its state lives in memory, loaded from
// the seed files backend/seed/<area>.json; each area class (SystemApi, AccountApi, ...) registers its
// endpoints, and every reply {"code":..,"msg":..,"result":..} is computed from state and request.
// It also serves uploaded files at upload/<name> and plain PNGs at img/<name>_<w>x<h>.png.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
	public static final String URL = "http://api.service.example/";
	private static final String[] AREAS = {"system", "account", "home", "wallet", "mall", "forum", "support", "coaching"};
	private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.png$");

	/** One endpoint: answers a request with a reply made by ok or fail. */
	public interface Endpoint {
		JSONObject call(Request request) throws Exception;
	}

	/** All areas' seed data merged by top-level key, changed by the endpoints; also "sms_codes". */
	public final JSONObject state = new JSONObject();
	public final int port;
	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, Request> lastRequests = new ConcurrentHashMap<String, Request>();
	private final Random random = new Random();

	private Backend() throws Exception {
		reset();
		SystemApi.register(this);
		AccountApi.register(this);
		HomeApi.register(this);
		WalletApi.register(this);
		MallApi.register(this);
		ForumApi.register(this);
		SupportApi.register(this);
		CoachingApi.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	/** Puts the state back to the seed data of every area and forgets the requests made. */
	public void reset() throws Exception {
		lastRequests.clear();
		for (Iterator<String> keys = state.keys(); keys.hasNext();) {
			keys.next();
			keys.remove();
		}
		for (String area : AREAS) {
			InputStream in = Backend.class.getResourceAsStream("seed/" + area + ".json");
			if (in != null) {
				JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				for (Iterator<String> keys = seed.keys(); keys.hasNext();) {
					String key = keys.next();
					state.put(key, seed.get(key));
				}
			}
		}
	}

	/** Starts a stand-in with fresh seed state and points the JVM's HTTP proxy at it. */
	public static Backend start() throws Exception {
		Backend backend = new Backend();
		backend.useAsProxy();
		return backend;
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("code", 100).put("msg", "ok").put("result", result);
	}

	public static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("result", "");
	}

	/** The last request made to path since the last reset, or null. */
	public Request lastRequest(String path) {
		return lastRequests.get(path);
	}

	/** The state's array under name, made empty when absent. */
	public JSONArray table(String name) throws JSONException {
		JSONArray rows = state.optJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			state.put(name, rows);
		}
		return rows;
	}

	/** The rows of table whose key holds value (as text). */
	public JSONArray select(String table, String key, String value) throws JSONException {
		JSONArray rows = table(table);
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				found.put(rows.getJSONObject(i));
			}
		}
		return found;
	}

	/** The first row of table whose key holds value, or null. */
	public JSONObject find(String table, String key, String value) throws JSONException {
		return select(table, key, value).optJSONObject(0);
	}

	/** One more than the largest number under key in table, as text. */
	public String newId(String table, String key) throws JSONException {
		JSONArray rows = table(table);
		long max = 0;
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.getJSONObject(i).optLong(key));
		}
		return String.valueOf(max + 1);
	}

	/** The request's page of rows: params "page" (from 1) and "page_size" (30 when absent). */
	public static JSONArray page(JSONArray rows, Request request) throws JSONException {
		int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
		int size = request.param("page_size").isEmpty() ? 30 : Integer.parseInt(request.param("page_size"));
		JSONArray slice = new JSONArray();
		for (int i = (page - 1) * size; i < rows.length() && i < page * size; i++) {
			slice.put(rows.get(i));
		}
		return slice;
	}

	/** Makes a random six-digit code for phone and purpose, prints it, keeps it with its time. */
	public String newSmsCode(String phone, String purpose) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		JSONObject codes = state.optJSONObject("sms_codes");
		if (codes == null) {
			codes = new JSONObject();
			state.put("sms_codes", codes);
		}
		codes.put(phone + "/" + purpose, new JSONObject().put("code", code).put("time", System.currentTimeMillis()));
		System.out.println("SMS to " + phone + " (" + purpose + "): " + code);
		return code;
	}

	/** The last code made for phone and purpose ({"code":..,"time":<millis>}), or null. */
	public JSONObject smsCode(String phone, String purpose) {
		JSONObject codes = state.optJSONObject("sms_codes");
		return codes == null ? null : codes.optJSONObject(phone + "/" + purpose);
	}

	/**
	 * Checks code against the last one made for phone and purpose: 0 right, 1 wrong (or none made),
	 * 2 made more than five minutes ago. A right code is used up.
	 */
	public int checkSmsCode(String phone, String purpose, String code) throws JSONException {
		JSONObject made = smsCode(phone, purpose);
		if (made == null || !made.getString("code").equals(code)) {
			return 1;
		}
		if (System.currentTimeMillis() - made.getLong("time") > 5 * 60 * 1000) {
			return 2;
		}
		state.getJSONObject("sms_codes").remove(phone + "/" + purpose);
		return 0;
	}

	/** The coach whose user_id the request names, or null. */
	public JSONObject coach(Request request) throws JSONException {
		return find("coaches", "user_id", request.param("user_id"));
	}

	/**
	 * Keeps the request's file part and answers its URL, whose name ends in _<w>x<h>.jpg when the file
	 * is an image; null when the request has no such part.
	 */
	public String upload(Request request, String part) throws IOException {
		byte[] data = request.files.get(part);
		if (data == null) {
			return null;
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		String name = (uploads.size() + 1) + (image == null ? "" : "_" + image.getWidth() + "x" + image.getHeight()) + ".jpg";
		uploads.put(name, data);
		return URL + "upload/" + name;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		try {
			Matcher size = IMAGE_SIZE.matcher(path);
			if (path.startsWith("img/") && size.find()) {
				out = png(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)));
				type = "image/png";
			} else if (path.startsWith("upload/")) {
				out = uploads.get(path.substring("upload/".length()));
				type = "image/jpeg";
			} else if (endpoints.containsKey(path)) {
				Request request = new Request(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
				lastRequests.put(path, request);
				out = endpoints.get(path).call(request).toString().getBytes(StandardCharsets.UTF_8);
			} else {
				System.out.println("Backend stand-in: no endpoint " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (out == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, out.length);
			OutputStream stream = exchange.getResponseBody();
			stream.write(out);
		}
		exchange.close();
	}

	private static byte[] png(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(0xCCCCCC));
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A request's path and form fields, from a url-encoded or a multipart body. */
	public static class Request {
		private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
		public final String path;
		private final Map<String, String> params = new HashMap<String, String>();
		private final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(String path, String contentType, byte[] body) {
			this.path = path;
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
				for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
					int head = part.indexOf("\r\n\r\n");
					if (head < 0) {
						continue;
					}
					String headers = part.substring(0, head);
					Matcher name = PART_NAME.matcher(headers);
					name.find();
					byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
					if (headers.contains("filename=")) {
						files.put(name.group(1), content);
					} else {
						params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			} else {
				for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
								URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
			}
		}

		/** The field's value, trimmed; "" when it is missing or "null". */
		public String param(String name) {
			String value = params.get(name);
			return value == null || value.equals("null") ? "" : value.trim();
		}
	}
}
