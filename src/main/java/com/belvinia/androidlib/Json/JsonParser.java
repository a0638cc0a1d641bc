/*
 * Builds org.json trees from a streaming JsonReader by recursive descent. parse opens the root,
 * which must be a JSON object. parseObject and parseArray each consume their own begin and end
 * tokens and call each other for nested containers. Number tokens are read as their literal text
 * and narrowed by parseNumber.
 */
package com.belvinia.androidlib.json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	public static JSONObject parse(InputStreamReader reader) throws IOException, JSONException {
		JsonReader jsonReader = new JsonReader(reader);
		JSONObject jsonObject = parseObject(jsonReader);
		// Closing the JsonReader also closes the reader passed in, so the caller cannot reuse it
		// afterwards.
		jsonReader.close();
		return jsonObject;
	}
	
	private static JSONArray parseArray(JsonReader jsonReader) throws IOException, JSONException {
		JSONArray jsonArray = new JSONArray();
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			JsonToken nextTokenType = jsonReader.peek();
			Object value;
			if (nextTokenType == JsonToken.STRING)
				value = jsonReader.nextString();
			else if (nextTokenType == JsonToken.NUMBER) {
				// Array numbers use the same narrowing as object fields.
				value = parseNumber(jsonReader.nextString());
			} else if (nextTokenType == JsonToken.BOOLEAN) {
				// Booleans go through the put(boolean) overload, and continue skips the shared put
				// below so they are not added twice.
				jsonArray.put(jsonReader.nextBoolean());
				continue;
			} else if (nextTokenType == JsonToken.BEGIN_ARRAY)
				value = parseArray(jsonReader);
			else if (nextTokenType == JsonToken.NULL) {
				jsonReader.nextNull();
				// JSONObject.NULL keeps the slot, so array indexes still match the positions in
				// the input.
				value = JSONObject.NULL;
			} else
				value = parseObject(jsonReader);
			jsonArray.put(value);
		}
		jsonReader.endArray();
		return jsonArray;
	}
	
	private static JSONObject parseObject(JsonReader jsonReader) throws IOException, JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			String name = jsonReader.nextName();
			Object value = null;
			if (jsonReader.peek() == JsonToken.BEGIN_ARRAY)
				value = parseArray(jsonReader);
			else if (jsonReader.peek() == JsonToken.BEGIN_OBJECT)
				value = parseObject(jsonReader);
			else if (jsonReader.peek() == JsonToken.STRING)
				value = jsonReader.nextString();
			else if (jsonReader.peek() == JsonToken.NUMBER) {
				// For a number token, nextString returns its literal text, so no precision is lost
				// before BigDecimal reads it.
				value = parseNumber(jsonReader.nextString());
			} else if (jsonReader.peek() == JsonToken.BOOLEAN)
				value = jsonReader.nextBoolean();
			else if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				value = null;
			} else
				continue;
			jsonObject.put(name, value);
		}
		jsonReader.endObject();
		return jsonObject;
	}
	
	/**
	 * The narrowest exact numeric type: "42" becomes Integer 42, "3000000000" becomes a Long, and
	 * "1.5" becomes a Double. "2.0" has no fractional part, so it becomes Integer 2.
	 */
	private static Object parseNumber(String str) {
		// BigDecimal accepts exponents, so "1e2" narrows to Integer 100. "1e30" fails both exact
		// conversions and falls through to Double.
		BigDecimal bd = new BigDecimal(str);
		try {
			return bd.intValueExact();
		} catch (ArithmeticException e1) {
			try {
				return bd.longValueExact();
			} catch (ArithmeticException e2) {
				return bd.doubleValue();
			}
		}
	}
}
