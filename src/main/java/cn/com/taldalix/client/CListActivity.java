/*
 * Shows a server list as rows of ActionItems and opens a tapped row through ActionHandle. onCreate
 * builds the view from the CreateList hook, then loads only when an ActionItem extra is present.
 * Load reads the list with Action.Result and sets a new adapter each time. It runs again whenever
 * an opened screen returns RELOAD. Subclasses change only the view type and whether rows carry
 * icons.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.taldalix.client.api.Action;
import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.Model.ActionItem;

import java.util.ArrayList;

/**
 * Shows the entries of the list the ActionItem extra names. A tap opens the entry through
 * ActionHandle, and a RELOAD result from it reads the list again.
 */
public class CListActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The list being shown; main sets its own before calling Load.
	 */
	ActionItem item;
	/**
	 * Rows behind the adapter; onItemClick indexes this same list, so it must stay the one handed
	 * to the adapter.
	 */
	ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	AbsListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		list = CreateList();
		list.setBackgroundColor(getResources().getColor(R.color.contentbg));
		list.setOnItemClickListener(this);
		setContentView(list);
		// main has no extra and sets its own root item.
		item = (ActionItem) getIntent().getSerializableExtra("ActionItem");
		if (item != null) {
			setTitle(item.ActionName);
			Load();
		}
	}

	/**
	 * Hook for subclasses, called once in onCreate before the extra is read.
	 */
	AbsListView CreateList() {
		return new ListView(this);
	}

	/**
	 * Icons only when the opener passed BIGICON true; CListGridImgTxtActivity always shows them.
	 */
	boolean ShowIcon() {
		return getIntent().getBooleanExtra("BIGICON", false);
	}

	void Load() {
		try {
			Model.ActionResult result = Action.Result(this, item.ZID, item.ActionID, item.SourceID,
					item.ActionParam, item, false);
			// A refusal is shown as a toast, but its items, an empty list when the answer has
			// none, still replace the rows.
			if (!result.Status.Status)
				Toast.makeText(this, result.Status.ReturnCode, Toast.LENGTH_LONG).show();
			items = result.ActionItems;
		} catch (Exception e) {
			// After a failed call, items keeps its previous rows (empty at first), and the adapter
			// below is still rebuilt from them.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Read once per Load, so every row of this adapter agrees.
		final boolean icon = ShowIcon();
		list.setAdapter(new ArrayAdapter<ActionItem>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ArrayAdapter fills the row from the item's toString, which is its ActionName.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.BLACK);
				if (icon) {
					ActionItem ai = getItem(position);
					view.setCompoundDrawablesWithIntrinsicBounds(
							ActionICON.GetICONRes(ai.ActionType, ai.ActionID, ai.ActionName), 0, 0, 0);
				}
				return view;
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActionHandle.GetOpenIntent(this, items.get(position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActionHandle.ACTIVITY_RETURNCODE && resultCode == ActionHandle.ActionResultType.RELOAD)
			Load();
	}
}
