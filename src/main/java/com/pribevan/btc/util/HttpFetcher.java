package com.pribevan.btc.util;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

	/**
	 * Requests url and returns the response body read with charset, or null when the request
	 * fails or the status is not 2xx. A GET appends non-empty params as the query; a POST sends
	 * them as the body.
	 */
	public String requestString(String url, String params, boolean post, String charset) {
		HttpURLConnection connection = null;
		try {
			if (!post && params.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + params;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(params.getBytes(charset));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			Reader reader = new InputStreamReader(connection.getInputStream(), charset);
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				body.append(buffer, 0, count);
			}
			reader.close();
			return body.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
