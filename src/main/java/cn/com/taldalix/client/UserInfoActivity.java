/*
 * Shows the username saved under "login" and a logout button that drops the session and returns
 * RESULT_FIRST_USER.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.taldalix.client.api.URLParam;

/**
 * @describe 用户信息Activity: the saved username, and 注销 to log out.
 */
public class UserInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.contentbg));
		TextView name = new TextView(this);
		name.setTextColor(Color.BLACK);
		name.setText("用户名：" + getSharedPreferences("login", MODE_PRIVATE).getString("username", ""));
		Button logout = new Button(this);
		logout.setText("注销");
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ManageAccountActivity passes RESULT_FIRST_USER on, and main asks for a login.
				getSharedPreferences("login", MODE_PRIVATE).edit().putString("loginstr", "").commit();
				// The saved login above and this in-memory one are both cleared. Every later
				// request then sends an empty login, and CheckNewService skips its checks. The
				// saved username is left in place.
				URLParam.LoginStr = "";
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
		layout.addView(name);
		layout.addView(logout);
		setContentView(layout);
	}
}
