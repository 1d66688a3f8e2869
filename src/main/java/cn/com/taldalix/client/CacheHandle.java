/*
 * Turns a JSON string into a JSONObject by feeding a JSONTokener to its constructor; parse
 * failures are thrown to the caller.
 */
package cn.com.taldalix.client;

import cn.com.taldalix.client.json.JSONObject;
import cn.com.taldalix.client.json.JSONTokener;

public class CacheHandle {
	public static JSONObject GetJSONText(String jStr) throws Exception{
    	
        JSONTokener jsonParser = new JSONTokener(jStr);
        return new JSONObject(jsonParser);
		
	}

	public static void GetJSON(){
	}
}
