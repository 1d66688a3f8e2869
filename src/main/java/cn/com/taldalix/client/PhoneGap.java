/*
 * Hosts a Cordova web view that loads the URL passed in the "url" extra. The serialized
 * "WebModeInfo" extra decides fullscreen or titled mode and any fixed orientation, and these
 * window settings are applied before super.init() builds the view. The PhoneGapZhuiPlugin service
 * is registered before the page loads. The back key opens a confirmation dialog that can exit the
 * whole application.
 */
package cn.com.taldalix.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.com.taldalix.client.api.Model;

import org.apache.cordova.DroidGap;

public class PhoneGap extends DroidGap {

	Model.WebModeInfo webmodeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must be present: a missing WebModeInfo makes the field access on the next line
		// throw.
		webmodeInfo = (Model.WebModeInfo) this.getIntent()
				.getSerializableExtra("WebModeInfo");

		// requestWindowFeature must be called before the content view is set, which is why these
		// settings precede super.init().
		if (webmodeInfo.FullScreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.setTitle("正在载入");
		}
		// When both flags are set, landscape wins because it is checked first.
		if (webmodeInfo.FixLanscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (webmodeInfo.FixPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.init();

		// Registers the plugin under the name "PhoneGapZhuiPlugin" before loadUrl, so it is in
		// place when the first page starts loading.
		pluginManager.addService("PhoneGapZhuiPlugin",
				"cn.com.taldalix.client.PhoneGapZhuiPlugin");
		super.loadUrl(this.getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// requestWindowFeature throws once content has been set, and the empty catch keeps
		// onResume from failing when that happens.
		try {
			if (webmodeInfo.FullScreen) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Confirm calls MyApplication.exit and then System.exit(0); cancel only sets
			// RESULT_CANCELED and leaves the page open.
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon32x32)
					.setTitle("提示")
					.setMessage("您确认要退出程序？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setResult(RESULT_OK);
									MyApplication.getInstance().exit();
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setResult(RESULT_CANCELED);
								}
							}).show();

			// For the back key super.onKeyDown is skipped, so DroidGap's own back handling does
			// not run; other keys go to DroidGap.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
