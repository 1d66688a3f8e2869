/*
 * Calls the server's "action" endpoint, either as a GET that reads or submits, or as a multipart
 * POST that submits files.
 */
package cn.com.taldalix.client.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class Action {
	/** Reads a list (submit false) or submits an action. ActionParam is appended as it is. */
	public static Model.ActionResult Result(Context context, int ZID, int ActionID, String SourceID,
			String ActionParam, Model.ActionItem item, boolean submit) throws Exception {
		// ActionParam must begin with "&" and be encoded already, as ActionActivity's "&Text=" is;
		// Submit goes out as 1 or 0.
		return URLParam.Get("action", URLParam.Params("ZID", ZID, "ActionID", ActionID, "SourceID", SourceID,
				"Submit", submit ? 1 : 0) + ActionParam, new Model.ActionResult());
	}

	/** Submits with files: the same call as a multipart POST, one part a file. */
	public static Model.ActionResult Result(Context context, int ZID, int ActionID, String SourceID,
			String ActionParam, FormFile[] files, Model.ActionItem item) throws Exception {
		// The time suffix gives each request its own boundary string.
		String boundary = "----ZhuiFormBoundary" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part is a boundary line, headers naming the field and file, a blank line, the bytes
		// and a CRLF. With no files, the body holds only the closing boundary.
		for (FormFile file : files) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.FieldName
					+ "\"; filename=\"" + file.FileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			body.write(file.Data);
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return URLParam.Call("action", URLParam.Params("ZID", ZID, "ActionID", ActionID, "SourceID", SourceID,
				"Submit", 1) + ActionParam, new Model.ActionResult(), "multipart/form-data; boundary=" + boundary,
				body.toByteArray());
	}
}
