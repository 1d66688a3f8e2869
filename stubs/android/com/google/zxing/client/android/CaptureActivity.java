package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the barcode scanner's camera screen, which can't be had here: it only says so.
 */
public class CaptureActivity extends Activity {
	/**
	 * Never sets a result, unlike ZXing's scanner screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫描二维码（此处无相机）");
		setContentView(text);
	}
}
