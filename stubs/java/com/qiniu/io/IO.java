/*
 * Stand-in for com.qiniu.io.IO (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API). It really uploads, to the stand-in upload server
 * instead of Qiniu.
 */
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.Authorizer;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Uploads files. The file's bytes go on a background thread as the body of an HTTP POST to
 * {@code <server>/qiniu/upload?key=<key>} (the key left out when null, so the server picks it; the
 * "x:" variables of the PutExtra follow as further query parameters), with the header
 * {@code Authorization: UpToken <token>}. {@code <server>} is the system property
 * {@code dietitians.server}, "http://127.0.0.1" when it is unset. The server answers a 2xx with
 * JSON holding "key" and "hash" and serves the file at {@code <server>/qiniu/files/<key>}.
 */
public class IO {

	private static final String SERVER_PROPERTY = "dietitians.server";
	private static final String DEFAULT_SERVER = "http://127.0.0.1";
	private static final int CHUNK_SIZE = 16 * 1024;

	/**
	 * Uploads the file at uri. The callback hears on the main thread: onProcess as the bytes go,
	 * then onSuccess for a 2xx answer, or onFailure for any other answer, an unreadable file or a
	 * failed connection.
	 *
	 * @param key the key to keep the file under, or null to let the server pick it
	 */
	public static void putFile(final Context context, final Authorizer auth, final String key, final Uri uri,
			final PutExtra extra, final CallBack callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final CallRet ret = upload(context, auth, key, uri, extra, callback, handler);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ret instanceof UploadCallRet) {
							callback.onSuccess((UploadCallRet) ret);
						} else {
							callback.onFailure(ret);
						}
					}
				});
			}
		}).start();
	}

	private static CallRet upload(Context context, Authorizer auth, String key, Uri uri, PutExtra extra,
			final CallBack callback, Handler handler) {
		HttpURLConnection connection = null;
		try {
			if (uri == null) {
				throw new IOException("no file to upload");
			}
			final byte[] data = readAll(context, uri);

			StringBuilder url = new StringBuilder(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
			url.append("/qiniu/upload");
			char separator = '?';
			if (key != null) {
				url.append(separator).append("key=").append(URLEncoder.encode(key, "UTF-8"));
				separator = '&';
			}
			if (extra != null) {
				for (Map.Entry<String, String> param : extra.params.entrySet()) {
					url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					separator = '&';
				}
			}

			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setFixedLengthStreamingMode(data.length);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			if (auth != null && auth.getUploadToken() != null) {
				connection.setRequestProperty("Authorization", "UpToken " + auth.getUploadToken());
			}

			OutputStream out = connection.getOutputStream();
			int written = 0;
			while (written < data.length) {
				int count = Math.min(CHUNK_SIZE, data.length - written);
				out.write(data, written, count);
				written += count;
				final long current = written;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onProcess(current, data.length);
					}
				});
			}
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String body = in != null ? new String(readAll(in), "UTF-8") : "";
			if (status / 100 == 2) {
				return new UploadCallRet(status, body);
			}
			return new CallRet(status, body);
		} catch (IOException e) {
			return new CallRet(-1, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(Context context, Uri uri) throws IOException {
		InputStream in;
		if ("file".equals(uri.getScheme())) {
			in = new FileInputStream(uri.getPath());
		} else {
			in = context.getContentResolver().openInputStream(uri);
		}
		if (in == null) {
			throw new IOException("cannot read " + uri);
		}
		return readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[CHUNK_SIZE];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
