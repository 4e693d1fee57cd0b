/*
 * Gson-based helpers that turn JSON text into a bean or a list of beans and turn a bean back into
 * JSON. Each call builds its own Gson, so nothing is shared between calls.
 */
package com.briteza.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonUtil {

	private JsonUtil() {
		throw new AssertionError();
	}

	/**
	 * 将json decode成java Bean
	 * 
	 * @param jsonStr
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(String jsonStr, Class<T> cls) throws Exception {
		
		T t = null;
		// Empty text or a null class gives null. Text starting with '[' is an array and also
		// returns null, so arrays must go through listFromJson.
		if (!TextUtils.isEmpty(jsonStr) && cls != null) {
			if(jsonStr.indexOf("[") == 0) {
				return null;
			}
			Gson gson = new Gson();
			t = gson.fromJson(jsonStr, cls);
		}
		
		return t;
	}

	/**
	 * 将json decode成java Bean列表
	 * 
	 * @param jsonStr
	 * @param cls
	 * @return
	 */
	public static <T> List<T> listFromJson(String jsonStr, Class<T> cls)
			throws Exception {
		List<T> list = null;
		// Takes the text from the first '[' to the last ']', so an array wrapped in other text,
		// e.g. {"data":[...]}, still parses; each element is then converted with Gson. Empty text
		// or a null class gives null, and text with no '[' gives an empty list. Exceptions are
		// swallowed, keeping the elements converted before the error.
		if (!TextUtils.isEmpty(jsonStr) && cls != null) {

			list = new ArrayList<T>();
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				int startIdx = jsonStr.indexOf("[");
				if (startIdx >= 0) {
					jsonStr = jsonStr.substring(startIdx, jsonStr.lastIndexOf("]") + 1);
					JsonElement root = parser.parse(jsonStr);
					Iterator<JsonElement> iter = root.getAsJsonArray()
							.iterator();
					for (; iter.hasNext();) {
						JsonElement obj = iter.next();
						list.add(gson.fromJson(obj, cls));
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * java Bean转换成json
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) throws Exception {
		String jsonStr = "";
		// A null object gives an empty string, not the text "null".
		if (object != null) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(object);
		}
		return jsonStr;
	}

}
