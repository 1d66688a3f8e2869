/*
 * Starts the app: it either hands off to PhoneGap with the configured web URL, or sets the root
 * list item and loads it once a login is held. Results from the login and account screens decide
 * whether to load, reload, sign in again or close.
 */
package cn.com.taldalix.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.Model.ActionItem;
import cn.com.taldalix.client.api.URLParam;

/**
 * The launcher: the root list (SourceID "0") behind a saved login, or the web app when
 * WebModeURL is set.
 */
public class main extends CListActivity {
	static final int REQUEST_LOGIN = 1, REQUEST_ACCOUNT = 2, MENU_SETTINGS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getString(R.string.WebModeURL);
		if (!url.equals("")) {
			Intent intent = new Intent(this, PhoneGap.class);
			intent.putExtra("url", url);
			intent.putExtra("WebModeInfo", new Model.WebModeInfo());
			startActivity(intent);
			// Returning here keeps the root item and login check from running on a screen that is
			// finishing.
			finish();
			return;
		}
		// The CListActivity onCreate above found no ActionItem extra and loaded nothing, so the
		// root item is set here instead.
		item = new ActionItem();
		item.ActionType = 1;
		item.SourceID = "0";
		// Loaded into URLParam so every later request carries the saved login.
		URLParam.LoginStr = getSharedPreferences("login", MODE_PRIVATE).getString("loginstr", "");
		if (URLParam.LoginStr.equals(""))
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		else
			Start();
	}

	/** Loads the root list, then opens the item AlarmAlert pushed, if any. */
	void Start() {
		Load();
		int PushID = getIntent().getIntExtra("PushID", 0);
		if (PushID > 0) {
			ActionItem push = new ActionItem();
			// The item carries only the push ID, as DynaID.
			push.DynaID = PushID;
			ActionHandle.GetOpenIntent(this, push);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, REQUEST_ACCOUNT, 0, "账户管理");
		menu.add(0, MENU_SETTINGS, 0, "本地设置");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// REQUEST_ACCOUNT is both the menu id and the request code; any other item opens the
		// settings.
		if (menuItem.getItemId() == REQUEST_ACCOUNT)
			startActivityForResult(new Intent(this, ManageAccountActivity.class), REQUEST_ACCOUNT);
		else
			startActivity(new Intent(this, LocalSettingsActivity.class));
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			// Without a login the app closes.
			if (resultCode == RESULT_OK)
				Start();
			else
				finish();
		} else if (requestCode == REQUEST_ACCOUNT) {
			// OK: another account signed in. FIRST_USER: logged out, so sign in again.
			if (resultCode == RESULT_OK)
				Load();
			else if (resultCode == RESULT_FIRST_USER)
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		}
	}
}
