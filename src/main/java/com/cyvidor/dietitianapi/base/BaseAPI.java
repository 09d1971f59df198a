/*
 * Runs every API call of the subclasses. A subclass filters its caller's parameters with
 * removeInvalidParam, then hands a URL, the parameters and an HttpMethod name to requestAsync.
 * requestAsync starts a fresh thread for each call. On that thread, open builds and connects the
 * HttpURLConnection, putting parameters in the query for GET and DELETE and in a JSON body
 * otherwise, and read turns the response stream into a UTF-8 string. The outcome is then posted
 * back to the main looper, and the user agent is the one field the requests share.
 */
package com.cyvidor.dietitianapi.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.exception.SoaringHttpException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;

/**
 * Does the HTTP requests of every API class: each request runs on a background thread and its
 * listener is called on the main thread.
 */
public abstract class BaseAPI {

	protected static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";

	/**
	 * When this system property is set (e.g. http://127.0.0.1:18080), it replaces the scheme, host
	 * and port of every request URL.
	 */
	public static final String SERVER_PROPERTY = "dietitians.server";

	/**
	 * Milliseconds, applied separately as the connect timeout and the read timeout, so each phase
	 * of a stalled request can take up to 15 s.
	 */
	private static final int TIMEOUT = 15000;

	public static final class HttpMethod {
		public static final String GET = "GET";
		public static final String POST = "POST";
		public static final String PUT = "PUT";
		public static final String DELETE = "DELETE";
	}

	/**
	 * May be null, in which case open sends no User-Agent header.
	 */
	private IUserAgent userAgent;

	public BaseAPI(Context context, String appKey, SoaringOauthToken oauthToken, IUserAgent userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Keeps only the parameters whose keys are listed.
	 */
	protected SoaringParam removeInvalidParam(SoaringParam params, String[] keys) {
		// A null params or a key missing from params just leaves that entry out, e.g. {userId,
		// foo} filtered by [userId, pageIndex] gives {userId}.
		SoaringParam valid = new SoaringParam();
		if (params == null) {
			return valid;
		}
		for (String key : keys) {
			if (params.has(key)) {
				try {
					valid.put(key, params.opt(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return valid;
	}

	protected void requestAsync(final String url, final SoaringParam params, final String method,
			final RequestListener listener) {
		// Bound to the main looper, so listener callbacks run on the UI thread whichever thread
		// called requestAsync.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				Runnable callback;
				try {
					HttpURLConnection connection = open(url, params, method);
					final int status;
					final String body;
					try {
						status = connection.getResponseCode();
						// getInputStream throws for error statuses, so 4xx and 5xx bodies are read
						// from getErrorStream instead; that stream may be null, and read then
						// returns an empty string.
						body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
					} finally {
						// Disconnects only after the body has been read fully into a string.
						connection.disconnect();
					}
					callback = new Runnable() {

						@Override
						public void run() {
							// Only 2xx counts as success: a 3xx the connection did not follow,
							// e.g. 304, has its body read but is still reported as a
							// SoaringHttpException carrying that status.
							if (status >= 200 && status < 300) {
								listener.onComplete(body);
							} else {
								listener.onSoaringException(new SoaringHttpException(body, status));
							}
						}
					};
				} catch (final IOException e) {
					callback = new Runnable() {

						@Override
						public void run() {
							// Some IOExceptions carry no message, so the exception's toString,
							// which includes its class name, is used in that case.
							listener.onSoaringException(new SoaringException(e.getMessage() != null ? e.getMessage() : e.toString()));
						}
					};
				}
				handler.post(callback);
			}
		}).start();
	}

	private HttpURLConnection open(String url, SoaringParam params, String method) throws IOException {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && server.length() > 0) {
			// Keeps the path and query of the built URL and puts the property value in front, so a
			// URL ending in /Images keeps everything from its path on.
			url = server + new URL(url).getFile();
		}
		// GET and DELETE carry the parameters in the query string; PUT and POST write them as a
		// JSON body further down.
		boolean inQuery = HttpMethod.GET.equals(method) || HttpMethod.DELETE.equals(method);
		if (inQuery && params != null && params.length() > 0) {
			// Joins with '&' when the URL already has a query. For example, {pageIndex:1,
			// pageSize:20} turns .../Images into .../Images?pageIndex=1&pageSize=20, with keys in
			// the order params.keys() yields them.
			url += (url.indexOf('?') < 0 ? "?" : "&") + encode(params);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent.generateUA());
		}
		if (!inQuery) {
			// A null params still sends a body, the text of a new empty SoaringParam, so PUT and
			// POST always write one.
			byte[] body = (params != null ? params : new SoaringParam()).toString().getBytes("UTF-8");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// Getting the output stream connects, so the method, timeouts and headers must all be
			// set before this point.
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		return connection;
	}

	private static String encode(SoaringParam params) throws IOException {
		StringBuilder query = new StringBuilder();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (query.length() > 0) {
				query.append('&');
			}
			// URLEncoder uses form encoding, e.g. a value of "a b" becomes a+b; values that are
			// not strings go through String.valueOf first.
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			// Reads in 4096-byte chunks until end of stream, and the finally block closes the
			// stream even when a read fails.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		// The whole body is decoded as UTF-8 in one step, so a multi-byte character split across
		// two chunks is still decoded correctly.
		return out.toString("UTF-8");
	}
}
