package com.pribevan.btc.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from a JSON object text.
 */
public class JsonUtil {

	private JSONObject json;

	private JsonUtil(JSONObject json) {
		this.json = json;
	}

	public static JsonUtil getJsonUtil(String json) throws JSONException {
		return new JsonUtil(new JSONObject(json));
	}

	/**
	 * The value under key as text, whatever its JSON type.
	 */
	public String getString(String key) throws JSONException {
		return json.get(key).toString();
	}

	/**
	 * The value under key as a double, whether it is a number or numeric text.
	 */
	public double getDouble(String key) throws JSONException {
		return Double.parseDouble(json.get(key).toString());
	}
}
