// Stand-in for the app's backend server (the real one can't be had): an in-memory HTTP server that serves the paths the API classes call.
package com.cyvidor.dietitians.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the app's backend server on 127.0.0.1. Its state lives in memory, loaded at start from
 * seed.json beside this class, and every reply is computed from that state and the request.
 * <p>
 * API paths are {@code /dietitiansAPI/v2.0/<Name>} and {@code /dietitiansAPI/v1.0/<Name>}. GET and
 * DELETE carry their params in the query string, POST and PUT a JSON (or form) body. The caller
 * is the {@code userId=<id>} of the User-Agent header, else the last user who logged in.
 * Success is HTTP 200 {@code {"meta":{"code":200,"message":"ok"},"data":...}}, an error HTTP 400
 * {@code {"meta":{"code":<code>,"message":<text>}}}.
 * <p>
 * The Qiniu stand-in uploads to {@code POST /qiniu/upload[?key=<key>]}; files are served back at
 * {@code GET /qiniu/files/<key>}.
 * <p>
 * Tests: {@code StandInServer server = StandInServer.start();} ... {@code server.stop();}
 */
public class StandInServer {

	/** The system property that sends the app's requests to this server. */
	public static final String SERVER_PROPERTY = "dietitians.server";

	private static final String API_PREFIX = "/dietitiansAPI/";
	private static final String QINIU_UPLOAD = "/qiniu/upload";
	private static final String QINIU_FILES = "/qiniu/files/";
	private static final String PAGES = "/pages/";
	/** The areas whose seed-<area>.json joins seed.json, and whose <Area>Endpoints add their paths. */
	private static final String[] SEED_AREAS = {"account", "home", "posts", "find", "self", "exam", "papers"};
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	/** The caller's id inside the User-Agent, e.g. "Dietitians/1.0 (Android; userId=u1)". */
	private static final Pattern USER_ID = Pattern.compile("userId=([^;)\\s]*)");

	/** One API endpoint: computes its reply from the request and the state. */
	interface Endpoint {
		Reply handle(String method, JSONObject params, String callerId) throws JSONException;
	}

	/** An HTTP reply: status, content type and body. */
	static class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	private final HttpServer httpServer;
	private final JSONObject state;
	/** Uploaded (and seeded) files by key. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * Endpoints by name ("Login"), by version and name ("v1.0/Academics") where the versions differ, or
	 * by method and either ("GET PostPraise") where one path serves two jobs.
	 */
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** Id of the last user who logged in: the caller when the User-Agent carries none. */
	private String lastLoginId = "";

	private StandInServer() throws IOException, JSONException {
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		state = loadSeed(baseUrl());
		addEndpoints();
		httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/**
	 * Binds 127.0.0.1 on a free port, loads the seed data, starts serving and points the app at
	 * this server through the system property {@value #SERVER_PROPERTY}.
	 */
	public static StandInServer start() {
		try {
			StandInServer server = new StandInServer();
			server.httpServer.start();
			System.setProperty(SERVER_PROPERTY, server.baseUrl());
			return server;
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in server cannot start", e);
		}
	}

	public void stop() {
		httpServer.stop(0);
		if (baseUrl().equals(System.getProperty(SERVER_PROPERTY))) {
			System.clearProperty(SERVER_PROPERTY);
		}
	}

	/** e.g. "http://127.0.0.1:41234" */
	public String baseUrl() {
		return "http://127.0.0.1:" + httpServer.getAddress().getPort();
	}

	/** The whole in-memory state (users, provinces, advertisements, ...), live. */
	public synchronized JSONObject state() {
		return state;
	}

	/** The stored user whose phone or login name is given, or null. */
	public synchronized JSONObject findUser(String phone) {
		JSONArray users = state.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (phone.equals(user.optString("phone")) || phone.equals(user.optString("loginName"))) {
				return user;
			}
		}
		return null;
	}

	/** The stored user of that id, or null. */
	public synchronized JSONObject userById(String id) {
		JSONArray users = state.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (id.equals(users.optJSONObject(i).optString("Id"))) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/** Page pageIndex (1-based) of pageSize items of the list; an empty array past its end. */
	static JSONArray page(JSONArray list, int pageIndex, int pageSize) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < list.length() && page.length() < pageSize; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	/** The time now as the client parses it, "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** The bytes stored under a Qiniu key, or null. */
	public synchronized byte[] file(String key) {
		return files.get(key);
	}

	/**
	 * Reads seed.json from the class path, then each area's seed file that is there, whose arrays
	 * and objects join those of the same key. "${server}" in them becomes the base URL, so that seeded
	 * image addresses reach this server; "files" (key to base64) become stored files, "pages" (name
	 * to HTML) are served at {@code /pages/<name>}.
	 */
	private JSONObject loadSeed(String base) throws IOException, JSONException {
		JSONObject seed = readSeed("seed.json", base);
		if (seed == null) {
			throw new IOException("seed.json is not on the class path");
		}
		for (String area : SEED_AREAS) {
			JSONObject more = readSeed("seed-" + area + ".json", base);
			Iterator<String> keys = more == null ? new JSONObject().keys() : more.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object have = seed.opt(key);
				Object value = more.get(key);
				if (have instanceof JSONArray && value instanceof JSONArray) {
					for (int i = 0; i < ((JSONArray) value).length(); i++) {
						((JSONArray) have).put(((JSONArray) value).get(i));
					}
				} else if (have instanceof JSONObject && value instanceof JSONObject) {
					Iterator<String> inner = ((JSONObject) value).keys();
					while (inner.hasNext()) {
						String name = inner.next();
						((JSONObject) have).put(name, ((JSONObject) value).get(name));
					}
				} else {
					seed.put(key, value);
				}
			}
		}
		JSONObject seedFiles = (JSONObject) seed.remove("files");
		if (seedFiles != null) {
			Iterator<String> keys = seedFiles.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				files.put(key, Base64.getDecoder().decode(seedFiles.getString(key)));
			}
		}
		return seed;
	}

	private static JSONObject readSeed(String name, String base) throws IOException, JSONException {
		InputStream in = StandInServer.class.getResourceAsStream(name);
		return in == null ? null : new JSONObject(new String(readAll(in), "UTF-8").replace("${server}", base));
	}

	/** Adds an endpoint under its name, version and name, or method and either (see {@link #endpoints}). */
	void add(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	private void addEndpoints() {
		endpoints.put("Login", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return login(method, params);
			}
		});
		endpoints.put("mobileCheck", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return mobileCheck(method, params);
			}
		});
		endpoints.put("advertisement", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return advertisement(method, params);
			}
		});
		endpoints.put("provinceNewVersion", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return provinceNewVersion(method);
			}
		});
		endpoints.put("provinceCity", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return provinceCity(method, params);
			}
		});
		endpoints.put("QiniuToken", new Endpoint() {
			@Override
			public Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return qiniuToken(method, params, callerId);
			}
		});
		AccountEndpoints.addTo(this);
		HomeEndpoints.addTo(this);
		PostEndpoints.addTo(this);
		FindEndpoints.addTo(this);
		SelfEndpoints.addTo(this);
		ExamEndpoints.addTo(this);
		PaperEndpoints.addTo(this);
	}

	// ---------------------------------------------------------------- endpoints

	/** GET Login (loginName, password): the member; 213 empty name, 212 unknown user, 217 wrong password. */
	private Reply login(String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		String loginName = text(params, "loginName").trim();
		if (loginName.length() == 0) {
			return error(213, "登录名错误");
		}
		JSONObject user = findUser(loginName);
		if (user == null) {
			return error(212, "用户不存在");
		}
		if (!user.optString("password").equals(text(params, "password"))) {
			return error(217, "密码错误");
		}
		user.put("loginState", 1);
		lastLoginId = user.optString("Id");
		return ok(member(user));
	}

	/** GET mobileCheck (phone): effectivePhone 1 when the number is not registered yet, else 0. */
	private Reply mobileCheck(String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		String phone = text(params, "phone").trim();
		if (phone.length() == 0) {
			return error(212, "参数不完整");
		}
		JSONObject data = new JSONObject();
		data.put("effectivePhone", findUser(phone) == null ? 1 : 0);
		return ok(data);
	}

	/** GET advertisement (type): the splash ad of that screen type; 213 when there is none. */
	private Reply advertisement(String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		JSONObject ad = state.getJSONObject("advertisements").optJSONObject(text(params, "type").trim());
		if (ad == null) {
			return error(213, "暂无广告");
		}
		return ok(ad);
	}

	/** GET provinceNewVersion: the current version of the province and city data. */
	private Reply provinceNewVersion(String method) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		JSONObject data = new JSONObject();
		data.put("version", state.getInt("provinceVersion"));
		return ok(data);
	}

	/** GET provinceCity (version): every province with its cities; 213 for a version newer than the current one. */
	private Reply provinceCity(String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		int version = state.getInt("provinceVersion");
		if (number(params, "version", version) > version) {
			return error(213, "数据不存在");
		}
		JSONArray provinces = state.getJSONArray("provinces");
		JSONArray data = new JSONArray();
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject province = new JSONObject(provinces.getJSONObject(i).toString());
			province.put("version", version);
			data.put(province);
		}
		return ok(data);
	}

	/** GET QiniuToken (sourceType, Id, Name, bucketType): an upload token, the string data; 212 when logged out. */
	private Reply qiniuToken(String method, JSONObject params, String callerId) throws JSONException {
		if (!"GET".equals(method)) {
			return wrongMethod(method);
		}
		String userId = text(params, "Id").length() > 0 ? text(params, "Id") : callerId;
		if (userId.length() == 0) {
			return error(212, "未登录");
		}
		return ok("uptoken-" + userId + "-" + text(params, "sourceType") + "-" + System.nanoTime());
	}

	/** POST /qiniu/upload[?key=...] with "Authorization: UpToken <token>": keeps the bytes under the key (their sha1 when none is given) and tells the "qiniuCallback" endpoint, when there is one. */
	private Reply qiniuUpload(String method, String key, String authorization, byte[] body) throws JSONException {
		JSONObject reply = new JSONObject();
		if (!"POST".equals(method)) {
			reply.put("error", "method not allowed");
			return json(405, reply);
		}
		if (authorization == null || !authorization.startsWith("UpToken ")
				|| authorization.substring("UpToken ".length()).trim().length() == 0) {
			reply.put("error", "token missing");
			return json(400, reply);
		}
		String hash = sha1(body);
		if (key.length() == 0) {
			key = hash;
		}
		files.put(key, body);
		Endpoint callback = endpoints.get("qiniuCallback");
		if (callback != null) {
			// As Qiniu calls the app server back after an upload: the key, its address and the token.
			callback.handle("POST", new JSONObject().put("key", key).put("url", baseUrl() + QINIU_FILES + key)
					.put("token", authorization.substring("UpToken ".length()).trim()), lastLoginId);
		}
		reply.put("key", key);
		reply.put("hash", hash);
		reply.put("data", new JSONObject().put("imgUrl", baseUrl() + QINIU_FILES + key));
		return json(200, reply);
	}

	/** GET /qiniu/files/<key>: the stored bytes, 404 when absent. */
	private Reply qiniuFile(String method, String key) throws JSONException {
		byte[] bytes = files.get(key);
		if (!"GET".equals(method) || bytes == null) {
			JSONObject reply = new JSONObject();
			reply.put("error", "no such file");
			return json(404, reply);
		}
		String type = URLConnection.guessContentTypeFromName(key);
		return new Reply(200, type == null ? "application/octet-stream" : type, bytes);
	}

	// ---------------------------------------------------------------- state helpers

	/** The member object a login answers (the keys MemberVo reads among them): the user without its password. */
	private static JSONObject member(JSONObject user) throws JSONException {
		JSONObject member = new JSONObject(user.toString());
		member.remove("password");
		return member;
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			synchronized (this) {
				reply = route(exchange, body);
			}
		} catch (Exception e) {
			reply = meta(500, 500, "服务器错误：" + e);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
		exchange.close();
	}

	private Reply route(HttpExchange exchange, byte[] body) throws IOException, JSONException {
		String method = exchange.getRequestMethod().toUpperCase();
		String path = exchange.getRequestURI().getPath();
		if (path.equals(QINIU_UPLOAD)) {
			JSONObject query = new JSONObject();
			putForm(query, exchange.getRequestURI().getRawQuery());
			return qiniuUpload(method, text(query, "key"), exchange.getRequestHeaders().getFirst("Authorization"), body);
		}
		if (path.startsWith(QINIU_FILES)) {
			return qiniuFile(method, path.substring(QINIU_FILES.length()));
		}
		if (path.startsWith(PAGES) && state.optJSONObject("pages") != null
				&& state.getJSONObject("pages").has(path.substring(PAGES.length()))) {
			return new Reply(200, "text/html; charset=utf-8",
					state.getJSONObject("pages").getString(path.substring(PAGES.length())).getBytes("UTF-8"));
		}
		if (path.startsWith(API_PREFIX + "v1.0/") || path.startsWith(API_PREFIX + "v2.0/")) {
			String versionAndName = path.substring(API_PREFIX.length());
			String name = versionAndName.substring("v2.0/".length());
			Endpoint endpoint = null;
			for (String key : new String[] {method + " " + versionAndName, versionAndName, method + " " + name, name}) {
				if (endpoint == null) {
					endpoint = endpoints.get(key);
				}
			}
			if (endpoint != null) {
				return endpoint.handle(method, params(exchange, body), caller(exchange));
			}
		}
		return meta(404, 404, "接口不存在");
	}

	/** The query string, then the JSON or form body, as one object. */
	private static JSONObject params(HttpExchange exchange, byte[] body) throws IOException, JSONException {
		JSONObject params = new JSONObject();
		putForm(params, exchange.getRequestURI().getRawQuery());
		String text = new String(body, "UTF-8").trim();
		if (text.length() > 0) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				putForm(params, text);
			} else {
				JSONObject json = new JSONObject(text);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					params.put(key, json.get(key));
				}
			}
		}
		return params;
	}

	private static void putForm(JSONObject params, String form) throws IOException, JSONException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
	}

	/** The user id in the User-Agent (empty or "null" when logged out), else the last user who logged in ("" when none). */
	private String caller(HttpExchange exchange) {
		String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
		if (userAgent != null) {
			Matcher matcher = USER_ID.matcher(userAgent);
			if (matcher.find() && matcher.group(1).length() > 0 && !"null".equals(matcher.group(1))) {
				return matcher.group(1);
			}
		}
		return lastLoginId;
	}

	/**
	 * A parameter as text: the exact key, else the key in another case; "" when absent or null.
	 * Numbers give their text.
	 */
	static String text(JSONObject params, String key) {
		Object value = params.opt(key);
		if (value == null) {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String other = keys.next();
				if (other.equalsIgnoreCase(key)) {
					value = params.opt(other);
					break;
				}
			}
		}
		if (value == null || value == JSONObject.NULL || "null".equals(value.toString())) {
			return "";
		}
		return value.toString();
	}

	/** A parameter as a whole number, or the fallback when absent or not a number. */
	static int number(JSONObject params, String key, int fallback) {
		String value = text(params, key).trim();
		try {
			return (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** HTTP 200 with meta ok and the data (an array, object, string or null). */
	static Reply ok(Object data) throws JSONException {
		JSONObject meta = new JSONObject();
		meta.put("code", 200);
		meta.put("message", "ok");
		JSONObject reply = new JSONObject();
		reply.put("meta", meta);
		reply.put("data", data == null ? JSONObject.NULL : data);
		return json(200, reply);
	}

	/** HTTP 400 with the meta code and message the controllers read. */
	static Reply error(int code, String message) {
		return meta(400, code, message);
	}

	static Reply wrongMethod(String method) {
		return meta(405, 405, "不支持的请求方式：" + method);
	}

	private static Reply meta(int status, int code, String message) {
		try {
			JSONObject meta = new JSONObject();
			meta.put("code", code);
			meta.put("message", message);
			JSONObject reply = new JSONObject();
			reply.put("meta", meta);
			return json(status, reply);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply json(int status, JSONObject reply) {
		try {
			return new Reply(status, JSON_TYPE, reply.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sha1(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
