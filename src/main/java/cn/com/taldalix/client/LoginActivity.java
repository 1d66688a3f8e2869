/*
 * Shows the login form and signs the user in when the button is tapped. User.login runs directly
 * inside the click handler. On success the login string is kept in the static URLParam.LoginStr
 * and in the "login" preferences, then the activity returns RESULT_OK to its caller. On failure it
 * shows the returned code or the exception message as a toast.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.URLParam;
import cn.com.taldalix.client.api.User;

/**
 * 
 * @describe 登录Acitvity
 * 
 */
public class LoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.login);

		final EditText username = (EditText) findViewById(R.id.username);
		final EditText password = (EditText) findViewById(R.id.password);
		Button loginButton = (Button) findViewById(R.id.login);

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_username = username.getText().toString().trim();
				String str_password = password.getText().toString().trim();
				// getText().toString() never yields null, so the empty checks do the filtering;
				// after trimming, blank or whitespace-only input makes the tap do nothing.
				if (null != str_username && null != str_password
						&& !str_username.equals("") && !str_password.equals("")) {
					try {
						Model.LoginStatusInfo loginSI = User
								.login(LoginActivity.this, str_username,
										str_password);
						if (loginSI.Status.Status) {
							// URLParam.LoginStr is static, so the new login string is visible to
							// other code in the process at once.
							URLParam.LoginStr = loginSI.LoginStr;
							SharedPreferences settings = getSharedPreferences(
									"login", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("loginstr", loginSI.LoginStr);
							editor.putString("username", str_username);
							// The password is stored as an empty string, so only the username and
							// the login string are kept.
							editor.putString("password", "");
							editor.commit();
							// RESULT_OK tells the caller, such as ManageAccountActivity, that a
							// login succeeded.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(LoginActivity.this,
									loginSI.Status.ReturnCode,
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(LoginActivity.this, e.getMessage(),
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});
	}
}
