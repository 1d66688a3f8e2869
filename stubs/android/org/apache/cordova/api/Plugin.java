package org.apache.cordova.api;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;

/**
 * Stand-in for Cordova 2.x's plugin base: ctx is the screen that registered it.
 */
public abstract class Plugin {
	public DroidGap ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public boolean onOverrideUrlLoading(String url) {
		return false;
	}
}
