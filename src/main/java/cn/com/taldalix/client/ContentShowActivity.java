/*
 * Loads one content record by the ActionItem extra and lays it out in a scrolling column. The
 * title comes first in large text, then the body text, then one button per action the record
 * offers, each with that action's icon. A button opens its action through ActionHandle, and a
 * RELOAD result from that screen runs Load again.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.taldalix.client.api.Content;
import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.Model.ActionItem;

/**
 * Shows the content the ActionItem extra names: title, text and a button per action.
 */
public class ContentShowActivity extends Activity {
	ActionItem item;
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		item = (ActionItem) getIntent().getSerializableExtra("ActionItem");
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(getResources().getColor(R.color.contentbg));
		scroll.addView(layout);
		setContentView(scroll);
		Load();
	}

	void Load() {
		// Cleared first, so a reload replaces the column instead of appending a second copy.
		layout.removeAllViews();
		try {
			Model.ContentInfo content = Content.Show(this, item);
			// A refused answer is still laid out, using the fields it filled and empty strings for
			// the rest.
			if (!content.Status.Status)
				Toast.makeText(this, content.Status.ReturnCode, Toast.LENGTH_LONG).show();
			setTitle(content.Title);
			AddText(content.Title, 20);
			AddText(content.Text, 16);
			// Each listener captures its own loop item, so every button opens the action it shows.
			for (final ActionItem ai : content.ActionItems) {
				Button button = new Button(this);
				button.setText(ai.ActionName);
				button.setCompoundDrawablesWithIntrinsicBounds(
						ActionICON.GetICONRes(ai.ActionType, ai.ActionID, ai.ActionName), 0, 0, 0);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ActionHandle.GetOpenIntent(ContentShowActivity.this, ai);
					}
				});
				layout.addView(button);
			}
		} catch (Exception e) {
			// A failed call leaves only the views added before the failure, which is none when
			// Show itself throws.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	void AddText(String text, float size) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.BLACK);
		layout.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActionHandle.ACTIVITY_RETURNCODE && resultCode == ActionHandle.ActionResultType.RELOAD)
			Load();
	}
}
