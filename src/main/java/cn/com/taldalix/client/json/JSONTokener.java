/*
 * Exposes the org.json tokener in this package, built from text.
 */
package cn.com.taldalix.client.json;

/**
 * The platform's JSON tokener under the name CacheHandle reads with.
 */
public class JSONTokener extends org.json.JSONTokener {
	public JSONTokener(String s) {
		super(s);
	}
}
