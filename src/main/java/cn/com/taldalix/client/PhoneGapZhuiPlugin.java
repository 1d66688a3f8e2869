/*
 * A Cordova plugin that takes over URL loading in the web view and passes each URL to
 * WebActionHandle.WebLinkAction. execute ignores its action and arguments and returns OK with an
 * empty string.
 */
package cn.com.taldalix.client;

import com.phonegap.api.Plugin;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class PhoneGapZhuiPlugin extends Plugin {

	static String TAG = PhoneGapZhuiPlugin.class.getSimpleName();

	@Override
	public boolean onOverrideUrlLoading(String url) {
		WebActionHandle.WebActionInfo wai = WebActionHandle
				.WebLinkAction(ctx.getContext(), url);
		// For an action group, PlusParam is parsed as an index and re-sent, e.g. "2" becomes
		// "actionitems:2"; a non-numeric PlusParam throws NumberFormatException.
		if (wai.webActionType == WebActionHandle.WebActionType.ACTIONGROUP) {
			int groupIndex = Integer.parseInt(wai.PlusParam);
			WebActionHandle.WebLinkAction(ctx.getContext(),
					"actionitems:" + groupIndex);
		}
		// Returning true marks every URL as handled, so the web view does not load it itself.
		return true;
	}

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";
		return new com.phonegap.api.PluginResult(status, result);
	}
}
