/*
 * Builds a screen with a multi-line text field and one button. Pressing the button copies the
 * ActionItem extra, changes the copy to type 4 and hands it to ActionHandle with the typed text as
 * an extra request parameter.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.taldalix.client.api.Model.ActionItem;

import java.net.URLEncoder;

/**
 * Type 3: a text field whose 提交 submits the item as type 4 with the text.
 */
public class ActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		final ActionItem item = (ActionItem) getIntent().getSerializableExtra("ActionItem");
		setTitle(item.ActionName);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.contentbg));
		final EditText text = new EditText(this);
		text.setMinLines(3);
		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The copy leaves the extra's item unchanged, so a second press starts again from
				// the original type.
				ActionItem submitItem = item.clone();
				submitItem.ActionType = 4;
				try {
					// The text is URL-encoded here because the parameter string is appended to the
					// request as it is, e.g. "a b" goes out as "&Text=a+b".
					ActionHandle.GetOpenIntent(ActionActivity.this, submitItem,
							"&Text=" + URLEncoder.encode(text.getText().toString(), "UTF-8"), null);
				} catch (java.io.UnsupportedEncodingException e) {
				}
			}
		});
		layout.addView(text);
		layout.addView(submit);
		setContentView(layout);
	}
}
