/*
 * Lists four account actions and opens the matching screen when a row is tapped. The first two
 * start their screens plainly. Switching account and user info are started for a result, and
 * onActivityResult passes RESULT_OK or RESULT_FIRST_USER back to this activity's own caller and
 * then closes.
 */
package cn.com.taldalix.client;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 
 * @describe 账户管理与设置Activity
 * 
 */
public class ManageAccountActivity extends ListActivity {

	/**
	 * The same request code is used for both the login and the user info screens, so
	 * onActivityResult handles their results alike.
	 */
	static final int REQUEST_LOGOUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		getListView().setBackgroundColor(Color.TRANSPARENT);
		getListView().setCacheColorHint(0);
		getListView().setBackgroundColor(
				getResources().getColor(R.color.contentbg));
		setTitle("追信账户管理-http://app.example");
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, new String[] {
						"更改用户名", "更改密码", "切换账户", "用户信息" }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		// Positions follow the adapter array: 0 username, 1 password, 2 switch account, 3 user
		// info.
		switch (position) {
		case 0:
			intent.setClass(ManageAccountActivity.this,
					ChangeUsernameActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(ManageAccountActivity.this,
					ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGOUT);
			break;
		case 3:
			intent.setClass(this, UserInfoActivity.class);
			startActivityForResult(intent, REQUEST_LOGOUT);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two listed codes are forwarded; any other code leaves the result unset, and the
		// activity finishes in every case for this request.
		switch (requestCode) {
		case REQUEST_LOGOUT:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			} else if (resultCode == RESULT_FIRST_USER) {
				setResult(RESULT_FIRST_USER);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
