/*
 * Exposes the org.json object in this package, built from a JSONTokener.
 */
package cn.com.taldalix.client.json;

import org.json.JSONException;

/**
 * The platform's JSON object under the name CacheHandle parses into.
 */
public class JSONObject extends org.json.JSONObject {
	public JSONObject(JSONTokener x) throws JSONException {
		super(x);
	}
}
