package org.apache.cordova.api;

/**
 * Stand-in for Cordova 2.x's PluginResult: a status and a message for the page's script.
 */
public class PluginResult {
	/**
	 * Cordova's Status has more values than these two.
	 */
	public enum Status { OK, ERROR }

	public final Status status;
	public final String message;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}
}
