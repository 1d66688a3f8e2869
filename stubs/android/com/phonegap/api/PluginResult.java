package com.phonegap.api;

/**
 * Stand-in for Cordova 2.x's older result name, the same as org.apache.cordova.api.PluginResult.
 */
public class PluginResult extends org.apache.cordova.api.PluginResult {
	public PluginResult(Status status, String message) {
		super(status, message);
	}
}
