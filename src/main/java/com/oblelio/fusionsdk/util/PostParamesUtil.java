package com.oblelio.fusionsdk.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Request form bodies, sign strings and answer maps of the fusion API. */
public class PostParamesUtil {

	/** The json's keys in ascending order, each as key=value, joined with "&amp;". */
	public static String createSignString(JyJsonObject json) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(json.optString(key));
		}
		return sb.toString();
	}

	/** A form body "k=v&amp;..." with each value URL-encoded in the given encoding. */
	public static StringBuffer getRequestData(Map<String, String> params, String encode) {
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, encode));
			}
		} catch (UnsupportedEncodingException e) {
			JyLog.e("getRequestData " + e.getMessage(), e);
		}
		return sb;
	}

	/**
	 * The top level of a JSON object as a map: whole numbers as Integer where they fit, else Long;
	 * other numbers as Double; nested objects and arrays kept as they are; JSON null as null.
	 * Null when the text is no JSON object.
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			JyLog.e("getMapForJson, no json object: " + jsonStr);
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			map.put(key, toMapValue(json.opt(key)));
		}
		return map;
	}

	private static Object toMapValue(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof Integer || value instanceof Long || value instanceof Short
				|| value instanceof Byte || value instanceof BigInteger) {
			long l = ((Number) value).longValue();
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				return Integer.valueOf((int) l);
			}
			return Long.valueOf(l);
		}
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		return value;
	}
}
