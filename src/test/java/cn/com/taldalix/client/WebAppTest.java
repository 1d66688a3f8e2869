/*
 * Tests the web-app screen PhoneGap on the DroidGap stub. Intent extras choose full screen,
 * landscape and the start URL. Links pass through the WebView client to the plugins, and Back asks
 * before exiting. A second test follows a plain link into WebActivity and walks its history back.
 */
package cn.com.taldalix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.com.taldalix.client.api.Model;

import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class WebAppTest extends AppTest {
	/**
	 * True means the link was taken, so the WebView does not load it.
	 */
	static boolean link(WebView web, String url) {
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static void back(android.app.Activity screen) {
		// Down then up, as in a real key press, so a screen reacting to either one sees it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void webAppLinkOffersActionGroupAndBackAsksToExit() throws Exception {
		signIn();
		Model.WebModeInfo mode = new Model.WebModeInfo();
		mode.FullScreen = true;
		mode.FixLanscape = true;
		Intent intent = new Intent(app, PhoneGap.class).putExtra("WebModeInfo", mode).putExtra("url",
				"file:///android_asset/www/index.html");
		PhoneGap phoneGap = Robolectric.buildActivity(PhoneGap.class, intent).setup().get();
		assertTrue((phoneGap.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phoneGap.getRequestedOrientation());
		assertEquals("file:///android_asset/www/index.html", shadowOf(phoneGap.appView).getLastLoadedUrl());
		// actiongroup:3 is taken rather than loaded, and it should show group 3's items with 取消
		// last.
		assertTrue(link(phoneGap.appView, "actiongroup:3"));
		assertEquals("[查看公告, 参团, 取消]", Arrays.toString(shadowOf(dialog()).getItems()));
		assertEquals(PluginResult.Status.OK, phoneGap.pluginManager.exec("PhoneGapZhuiPlugin", "any", "1", "[]").status);
		back(phoneGap);
		AlertDialog exit = dialog();
		assertEquals("您确认要退出程序？", shadowOf(exit).getMessage().toString());
		// The negative button declines, so the screen must stay open.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, phoneGap.isFinishing());
	}

	@Test
	public void otherLinkOpensWebPageWithHistory() throws Exception {
		PhoneGap phoneGap = Robolectric.buildActivity(PhoneGap.class, new Intent(app, PhoneGap.class)
				.putExtra("WebModeInfo", new Model.WebModeInfo()).putExtra("url", "about:blank")).setup().get();
		String page = "http://example.invalid/a";
		assertEquals(WebActionHandle.WebActionType.URL, WebActionHandle.WebLinkAction(phoneGap, page).webActionType);
		WebActivity web = next(phoneGap, WebActivity.class);
		assertEquals(page, shadowOf(web.web).getLastLoadedUrl());
		// The second page loads in the same WebView. The first Back returns to the first page, and
		// only the second Back finishes the screen.
		assertTrue(link(web.web, "http://example.invalid/b"));
		assertEquals("http://example.invalid/b", shadowOf(web.web).getLastLoadedUrl());
		back(web);
		assertEquals(page, shadowOf(web.web).getLastLoadedUrl());
		back(web);
		assertTrue(web.isFinishing());
	}
}
