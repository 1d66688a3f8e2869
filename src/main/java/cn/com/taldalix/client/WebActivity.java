/*
 * Shows a web page in a WebView with JavaScript on, keeping its own list of visited URLs so the
 * back key walks through them.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.taldalix.client.api.Model.ActionItem;

import java.util.ArrayList;

/**
 * Type 10: the page at SourceID. Links load here, and back goes through the pages visited.
 */
public class WebActivity extends Activity {
	ArrayList<BrowserHistoryItem> history = new ArrayList<BrowserHistoryItem>();
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		ActionItem item = (ActionItem) getIntent().getSerializableExtra("ActionItem");
		web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every link inside this view, with
				// each link recorded in history.
				history.add(new BrowserHistoryItem(url, false, false));
				view.loadUrl(url);
				return true;
			}
		});
		setContentView(web);
		history.add(new BrowserHistoryItem(item.SourceID, true, true));
		web.loadUrl(item.SourceID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starting at A and following links to B and C gives [A, B, C]. Back drops C and loads B,
		// then drops B and loads A. Once the last entry has IsFirst set, back falls through to the
		// default and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !history.get(history.size() - 1).IsFirst) {
			history.remove(history.size() - 1);
			web.loadUrl(history.get(history.size() - 1).Url);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
