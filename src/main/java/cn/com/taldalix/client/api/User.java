/*
 * Wraps the login and account-change endpoints. Any LoginStr answered is left for the caller to
 * store, since URLParam.LoginStr is not set here.
 */
package cn.com.taldalix.client.api;

import android.content.Context;

public class User {
	public static Model.LoginStatusInfo login(Context context, String UserName, String PassWord) throws Exception {
		return URLParam.Get("login", URLParam.Params("UserName", UserName, "PassWord", PassWord),
				new Model.LoginStatusInfo());
	}

	public static Model.APIStatus UserPswEdit(Context context, String OldPassWord, String NewPassWord) throws Exception {
		// A wrong old password comes back as Status false with the server's message, not as an
		// exception.
		return URLParam.Get("pswedit", URLParam.Params("OldPassWord", OldPassWord, "NewPassWord", NewPassWord),
				new Model.APIStatus());
	}

	/** Answers a new LoginStr for the new name. */
	public static Model.LoginStatusInfo UserNameEdit(Context context, String PassWord, String NewUserName) throws Exception {
		return URLParam.Get("nameedit", URLParam.Params("PassWord", PassWord, "NewUserName", NewUserName),
				new Model.LoginStatusInfo());
	}
}
