/*
 * Builds org.json objects by streaming a JSON document through android.util.JsonReader. The three
 * parseReceivedData overloads all end in the reader overload, which walks the top-level object
 * with parseInnerContents; that method and parseInnerArray call each other for nested objects and
 * arrays. Numbers are converted through exact BigDecimal checks, so each value becomes the
 * narrowest type the code tries. The top level must be an object, since beginObject rejects any
 * other first token.
 */
package com.belvinia.androidlib.Json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponseReader {

	/**
	 * The reader uses the platform default charset; the stream is closed after parsing, because
	 * closing the JsonReader closes the reader beneath it.
	 */
	public static JSONObject parseReceivedData(InputStream in) throws IOException, JSONException {
		InputStreamReader inputstreamreader = new InputStreamReader(in);
		return parseReceivedData(inputstreamreader);
	}

	/**
	 * Encodes the string as UTF-8 bytes and reads them back through a stream, so strings take the
	 * same streaming path.
	 */
	public static JSONObject parseReceivedData(String data) throws IOException, JSONException {
		ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
		InputStreamReader reader = new InputStreamReader(stream);
		return parseReceivedData(reader);
	}

	/**
	 * Parses exactly one top-level object, then closes the JsonReader and with it the passed
	 * reader.
	 */
	public static JSONObject parseReceivedData(InputStreamReader inputstreamreader) throws IOException, JSONException{
		JsonReader jsonreader = new JsonReader(inputstreamreader);
		JSONObject message = parseInnerContents(jsonreader);
		jsonreader.close();
		return message;
	}

	/**
	 * Expects the reader at BEGIN_OBJECT and consumes through the matching END_OBJECT, so a caller
	 * inside an array or object resumes right after this object. Each member value is dispatched
	 * on its peeked token type.
	 */
	private static JSONObject parseInnerContents(JsonReader jsonreader) throws IOException, JSONException {
		JSONObject retval = new JSONObject();
		jsonreader.beginObject();
		while (jsonreader.hasNext()) {
			String name = jsonreader.nextName();
			if (jsonreader.peek() == JsonToken.BEGIN_ARRAY) {
				JSONArray array = parseInnerArray(jsonreader);
				retval.put(name, array);
			} else if (jsonreader.peek() == JsonToken.BEGIN_OBJECT) {
				JSONObject object = parseInnerContents(jsonreader);
				retval.put(name, object);
			} else if (jsonreader.peek() == JsonToken.STRING) {
				String value = jsonreader.nextString();
				retval.put(name, value);
			} else if (jsonreader.peek() == JsonToken.NUMBER) {
				// The number is read as text so its exact digits reach BigDecimal; for example, 42
				// and 2.0 fit intValueExact and become Integer 42 and 2, 3000000000 overflows int
				// and becomes a Long, and 1.5 has a fraction, so both exact calls throw and it
				// becomes Double 1.5.
				String value = jsonreader.nextString();

				// JsonReader will give us the token as a String with no indication of which format to use
				// first try to parse it as an Integer
				// if that fails, try as a Long
				// if that fails, fall back to a Double (double has higher max range than float)
				BigDecimal bd = new BigDecimal(value);
				try
				{
					retval.put(name, bd.intValueExact());
				}
				catch (ArithmeticException e)
				{
					try
					{
						retval.put(name, bd.longValueExact());
					}
					catch (ArithmeticException e2)
					{
						retval.put(name, bd.doubleValue());
					}
				}
			} else if (jsonreader.peek() == JsonToken.BOOLEAN) {
				boolean value = jsonreader.nextBoolean();
				retval.put(name, value);
			} else if (jsonreader.peek() == JsonToken.NULL) {
				jsonreader.nextNull();
				// org.json's put with a null value removes the name instead of storing it, so JSON
				// null members are absent from the result; nextNull is still needed to consume the
				// token.
				retval.put(name, null);
			}
		}
		jsonreader.endObject();
		return retval;
	}

    /**
     * Array counterpart of parseInnerContents: consumes from BEGIN_ARRAY to END_ARRAY and appends
     * one element per token.
     */
    private static JSONArray parseInnerArray(JsonReader jsonreader) throws IOException, JSONException {
        JSONArray retval = new JSONArray();
        jsonreader.beginArray();
        while (jsonreader.hasNext())
        {
            JsonToken t = jsonreader.peek();
            if (t == JsonToken.STRING)
            {
                retval.put(jsonreader.nextString());
            }
            else if (t == JsonToken.NUMBER)
            {
                // Numbers inside arrays are read as a Long, falling back to a Double when the
                // value is fractional or out of long range.
                BigDecimal bd = new BigDecimal(jsonreader.nextString());
                try
                {
                    // For example, 7 becomes Long 7 (never Integer, unlike object members), and
                    // 1e30 exceeds the long range and becomes a Double.
                    retval.put(bd.longValueExact());
                }
                catch (ArithmeticException e)
                {
                    retval.put(bd.doubleValue());
                }
            }
            else if (t == JsonToken.BEGIN_ARRAY)
            {
                retval.put(parseInnerArray(jsonreader));
            }
            else if (t == JsonToken.NULL)
            {
                jsonreader.nextNull();
                // Arrays keep nulls as the JSONObject.NULL sentinel, so element positions do not
                // shift.
                retval.put(JSONObject.NULL);
            }
            else if (t == JsonToken.BOOLEAN)
            {
                retval.put(jsonreader.nextBoolean());
            }
            else
            {
                // Only BEGIN_OBJECT can reach here, because strings, numbers, arrays, nulls and
                // booleans are handled above and names cannot appear directly in an array.
                retval.put(parseInnerContents(jsonreader));
            }
        }
        jsonreader.endArray();
        return retval;
    }
}
