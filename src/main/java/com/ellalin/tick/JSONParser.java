package com.ellalin.tick;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Sends one request to the server and parses the reply body as one JSON object. Both calls block,
 * so callers run them off the main thread; any failure (no answer, an error status, a body that is
 * not a JSON object) returns null.
 */
public class JSONParser {

	/**
	 * POSTs the pairs in order as an application/x-www-form-urlencoded body, UTF-8 encoded. A null
	 * value is written as empty.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url, "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			Log.e("JSONParser", url + ": " + e);
			return null;
		}
	}

	/**
	 * POSTs the multipart entity as is, under its own Content-Type (which carries the boundary).
	 */
	public JSONObject getMediaResult(String url, MultipartEntity entity) {
		try {
			HttpURLConnection conn = open(url, entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			return read(conn);
		} catch (Exception e) {
			Log.e("JSONParser", url + ": " + e);
			return null;
		}
	}

	private static HttpURLConnection open(String url, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	// getInputStream throws for an error status, so only a 2xx body is parsed.
	private static JSONObject read(HttpURLConnection conn) throws Exception {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
