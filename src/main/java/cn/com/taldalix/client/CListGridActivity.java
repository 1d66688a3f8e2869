/*
 * Replaces the list view with a three-column GridView; loading and taps stay as in CListActivity.
 */
package cn.com.taldalix.client;

import android.widget.AbsListView;
import android.widget.GridView;

/**
 * The list's entries in a grid.
 */
public class CListGridActivity extends CListActivity {
	@Override
	AbsListView CreateList() {
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		return grid;
	}
}
