package cn.com.taldalix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the content server the app talks to, which can't be had here. It serves the
 * app's calls on loopback from stubs/server/data.json (users, lists and contents by SourceID,
 * answers to submits by SourceID, messages), read at start and changed in memory only.
 * On its own: StubServer [port] [data file].
 */
public class StubServer {
	public static final String DATA = "stubs/server/data.json";
	final JSONObject data;
	final Map<String, String> logins = new HashMap<String, String>(); // LoginStr -> user name
	final JSONArray shares = new JSONArray();
	final HttpServer http;

	public StubServer(int port, String dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088,
				args.length > 1 ? args[1] : DATA);
		System.out.println("stub server at " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	void handle(HttpExchange exchange) throws java.io.IOException {
		String answer;
		try {
			answer = answer(exchange).toString();
		} catch (Exception e) {
			answer = "{\"Status\":{\"Status\":false,\"ReturnCode\":" + JSONObject.quote("服务器错误：" + e) + "}}";
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static JSONObject status(boolean ok, String message) throws Exception {
		return new JSONObject().put("Status", new JSONObject().put("Status", ok).put("ReturnCode", message));
	}

	/** An OK answer holding every key of o. */
	static JSONObject with(JSONObject o) throws Exception {
		JSONObject answer = status(true, "");
		for (Iterator<String> keys = o.keys(); keys.hasNext();) {
			String key = keys.next();
			answer.put(key, o.get(key));
		}
		return answer;
	}

	String login(String user) {
		String loginStr = UUID.randomUUID().toString();
		logins.put(loginStr, user);
		return loginStr;
	}

	JSONObject answer(HttpExchange exchange) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&"))
			if (pair.contains("="))
				q.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		String call = exchange.getRequestURI().getPath().substring(1);
		JSONObject users = data.getJSONObject("users"); // name -> password
		if (call.equals("login")) {
			if (!users.optString(q.get("UserName"), "\0").equals(q.get("PassWord")))
				return status(false, "用户名或密码错误");
			return status(true, "登录成功").put("LoginStr", login(q.get("UserName")));
		}
		String user = logins.get(q.get("LoginStr"));
		if (user == null)
			return status(false, "请先登录");
		String source = q.get("SourceID");
		switch (call) {
		case "pswedit":
			if (!users.getString(user).equals(q.get("OldPassWord")))
				return status(false, "原密码错误");
			users.put(user, q.get("NewPassWord"));
			return status(true, "密码已修改");
		case "nameedit":
			String name = q.get("NewUserName");
			if (!users.getString(user).equals(q.get("PassWord")))
				return status(false, "密码错误");
			if (name.isEmpty() || users.has(name))
				return status(false, "用户名不可用");
			users.put(name, users.remove(user));
			logins.values().removeIf(user::equals);
			return status(true, "用户名已修改").put("LoginStr", login(name));
		case "action":
			JSONArray list = data.getJSONObject("lists").optJSONArray(source);
			if (list == null)
				return status(false, "没有此列表");
			if (!"1".equals(q.get("Submit")))
				return status(true, "").put("ActionItems", list);
			if (exchange.getRequestMethod().equals("POST"))
				addFiles(exchange, list);
			else
				list.put(new JSONObject().put("ActionName", q.containsKey("Text") ? q.get("Text") : ""));
			JSONArray answers = data.getJSONObject("answers").optJSONArray(source);
			return status(true, "提交成功").put("ActionItems", answers == null ? new JSONArray() : answers);
		case "content":
			JSONObject content = data.getJSONObject("contents").optJSONObject(source);
			return content == null ? status(false, "没有此内容") : with(content);
		case "share2aiid":
			shares.put(new JSONObject(q.get("AI")));
			return status(true, "").put("URL", url() + "share/" + shares.length());
		case "share2actionitem":
			int id = Integer.parseInt(q.get("ID"));
			if (id < 1 || id > shares.length())
				return status(false, "没有此分享");
			return status(true, "").put("ActionItem", shares.get(id - 1));
		case "checknew":
			JSONArray messages = data.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++)
				if (messages.getJSONObject(i).getInt("PushID") > Integer.parseInt(q.get("LastID")))
					return with(messages.getJSONObject(i));
			return status(true, "").put("PushID", 0);
		}
		return status(false, "未知调用：" + call);
	}

	/** One entry a file of the multipart body, named by the file's name and size. */
	static void addFiles(HttpExchange exchange, JSONArray list) throws Exception {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		// ISO-8859-1 keeps one char a byte, so lengths are the files' sizes.
		for (String part : bytes.toString("ISO-8859-1").split(boundary)) {
			int name = part.indexOf("filename=\"");
			if (name < 0)
				continue;
			String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
			int size = part.length() - part.indexOf("\r\n\r\n") - 4 - 2;
			list.put(new JSONObject().put("ActionName",
					new String(fileName.getBytes("ISO-8859-1"), "UTF-8") + " (" + size + "字节)"));
		}
	}
}
