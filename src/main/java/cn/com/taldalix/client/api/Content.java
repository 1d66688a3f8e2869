/*
 * Wraps the content, sharing and new-message endpoints; each sends its parameters by GET and fills
 * the answer into a fresh model.
 */
package cn.com.taldalix.client.api;

import android.content.Context;

public class Content {
	public static Model.ContentInfo Show(Context context, Model.ActionItem item) throws Exception {
		// Only the item's SourceID is sent.
		return URLParam.Get("content", URLParam.Params("SourceID", item.SourceID), new Model.ContentInfo());
	}

	/** Stores an encoded ActionItem on the server; the answer's URL shares it. */
	public static Model.ShareInfo Share2AIID(Context context, String AI, String Title) throws Exception {
		return URLParam.Get("share2aiid", URLParam.Params("AI", AI, "Title", Title), new Model.ShareInfo());
	}

	/** The ActionItem stored under a share ID. */
	public static Model.ShareInfo Share2ActionItem(Context context, String ID) throws Exception {
		return URLParam.Get("share2actionitem", URLParam.Params("ID", ID), new Model.ShareInfo());
	}

	/** The first message after LastID, or PushID 0 when there is none. */
	public static Model.PushInfo CheckNew(Context context, String LastID) throws Exception {
		// LastID is the last push ID seen, as CheckNewService keeps it in its preferences.
		return URLParam.Get("checknew", URLParam.Params("LastID", LastID), new Model.PushInfo());
	}
}
