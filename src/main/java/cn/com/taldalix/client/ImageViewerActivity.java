/*
 * Downloads the image at the ActionItem extra's SourceID on a background thread and shows it in a
 * full-screen ImageView. A toast appears instead when the image cannot be shown.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.taldalix.client.api.Model.ActionItem;

import java.io.InputStream;
import java.net.URL;

/**
 * Type 11: the image at the SourceID URL, loaded off the UI thread.
 */
public class ImageViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		ActionItem item = (ActionItem) getIntent().getSerializableExtra("ActionItem");
		final ImageView image = new ImageView(this);
		image.setBackgroundColor(getResources().getColor(R.color.contentbg));
		setContentView(image);
		new AsyncTask<String, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					InputStream in = new URL(params[0]).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					// Any failure to open or read becomes null. decodeStream also answers null for
					// data it can't decode, so both cases reach the toast.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Runs on the UI thread, so the view may be touched here.
				if (bitmap != null)
					image.setImageBitmap(bitmap);
				else
					Toast.makeText(ImageViewerActivity.this, "图片载入失败", Toast.LENGTH_LONG).show();
			}
		}.execute(item.SourceID);
	}
}
