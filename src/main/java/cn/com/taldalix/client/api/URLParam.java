/*
 * Builds request URLs from the shared server address and login, and runs each call over
 * HttpURLConnection. It reads the whole answer and fills it into the given model. LoginStr is
 * process-wide: main sets it from the saved login, logout clears it, and every request sends it.
 */
package cn.com.taldalix.client.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.com.taldalix.client.CacheHandle;
import cn.com.taldalix.client.json.JSONObject;

/**
 * The server's address and this session's login. Every call is ServerURL + name + "?" + params
 * + "&LoginStr=...", and its answer is one JSON object holding "Status".
 */
public class URLParam {
	public static String ServerURL = "http://127.0.0.1:8088/";
	public static String LoginStr = "";

	/** Names and values in turn, as "a=1&b=2" with each value URL-encoded. */
	public static String Params(Object... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Names are written as they are, and the count must be even. Params("ZID", 0, "SourceID",
		// "a b") gives "ZID=0&SourceID=a+b", and no arguments give "".
		for (int i = 0; i < nameValues.length; i += 2)
			sb.append(i == 0 ? "" : "&").append(nameValues[i]).append("=")
					.append(URLEncoder.encode(String.valueOf(nameValues[i + 1]), "UTF-8"));
		return sb.toString();
	}

	public static String GetURL(String name, String params) throws Exception {
		return ServerURL + name + "?" + params + "&LoginStr=" + URLEncoder.encode(LoginStr, "UTF-8");
	}

	/** A GET, or a POST of body when one is given; the answer is filled into t. */
	static <T> T Call(String name, String params, T t, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(GetURL(name, params)).openConnection();
		// A body makes the request a POST; without one it stays a GET.
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read answers -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;)
			text.write(buffer, 0, n);
		in.close();
		JSONObject answer = CacheHandle.GetJSONText(text.toString("UTF-8"));
		// A refusal still has Status, so it is returned, not thrown; callers check Status.Status.
		if (!answer.has("Status"))
			throw new Exception("服务器应答无效");
		return Model.Fill(answer, t);
	}

	static <T> T Get(String name, String params, T t) throws Exception {
		return Call(name, params, t, null, null);
	}
}
