/*
 * Decides what a link followed in the web app does and reports the link's kind and parameter to
 * the caller.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.com.taldalix.client.api.Action;
import cn.com.taldalix.client.api.Model.ActionItem;

/**
 * What a link in the web app does: "actiongroup:N" names list N, "actionitems:N" offers list N's
 * actions, and any other url opens as a web page.
 */
public class WebActionHandle {
	public static class WebActionType {
		public final static int URL = 0;
		public final static int ACTIONGROUP = 1;
		public final static int ACTIONITEMS = 2;
	}

	public static class WebActionInfo {
		public int webActionType = WebActionType.URL;
		public String PlusParam = "";
	}

	/**
	 * For "actiongroup:12" the result is ACTIONGROUP with PlusParam "12", and the caller acts on
	 * it. For "actionitems:12" the list with SourceID "12" is read here and its actions offered in
	 * a dialog, so context must be an Activity.
	 */
	public static WebActionInfo WebLinkAction(Context context, String url) {
		WebActionInfo info = new WebActionInfo();
		if (url.startsWith("actiongroup:")) {
			info.webActionType = WebActionType.ACTIONGROUP;
			info.PlusParam = url.substring("actiongroup:".length());
		} else if (url.startsWith("actionitems:")) {
			info.webActionType = WebActionType.ACTIONITEMS;
			info.PlusParam = url.substring("actionitems:".length());
			try {
				ActionHandle.GetActionDialog((Activity) context,
						Action.Result(context, 0, 0, info.PlusParam, "", null, false).ActionItems);
			} catch (Exception e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			// Any other url becomes a type 10 item carrying the url as SourceID, the type
			// WebActivity shows.
			ActionItem item = new ActionItem();
			item.ActionType = 10;
			item.SourceID = url;
			ActionHandle.GetOpenIntent(context, item);
		}
		return info;
	}
}
