package org.apache.cordova;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cordova 2.x's PluginManager: the plugins by service name, each handed the screen.
 */
public class PluginManager {
	final DroidGap ctx;
	final Map<String, Plugin> services = new LinkedHashMap<String, Plugin>();

	public PluginManager(DroidGap ctx) {
		this.ctx = ctx;
	}

	public void addService(String service, String className) {
		try {
			Plugin plugin = (Plugin) Class.forName(className).getConstructor().newInstance();
			plugin.ctx = ctx;
			services.put(service, plugin);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** True when a plugin took the url, so the WebView does not load it. */
	public boolean onOverrideUrlLoading(String url) {
		for (Plugin plugin : services.values())
			if (plugin.onOverrideUrlLoading(url))
				return true;
		return false;
	}

	/** A call from the page's script: args is a JSON array. */
	public PluginResult exec(String service, String action, String callbackId, String args) throws Exception {
		// An unknown service throws NullPointerException here, unlike Cordova, which answers with
		// a class-not-found result.
		return services.get(service).execute(action, new JSONArray(args), callbackId);
	}
}
