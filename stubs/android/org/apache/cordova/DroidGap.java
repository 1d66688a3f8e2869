package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for Cordova 2.x's DroidGap, which can't be had here: an Activity whose init() sets a
 * WebView that hands each link to the plugins before loading it.
 */
public class DroidGap extends Activity {
	public WebView appView;
	public PluginManager pluginManager;

	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		pluginManager = new PluginManager(this);
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return pluginManager.onOverrideUrlLoading(url);
			}
		});
		setContentView(appView);
	}

	public void loadUrl(String url) {
		// Throws when init() was not called first, unlike Cordova's DroidGap, which calls init()
		// itself when appView is null.
		appView.loadUrl(url);
	}

	public Context getContext() {
		return this;
	}
}
