/*
 * Gives the category grid screens a shared listView field, which stays null until a subclass
 * assigns its grid.
 */
package com.calvirio.turktelekom.category;

import android.widget.AbsListView;

/**
 * Base for the category grids: the subclass assigns its grid to listView.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {
	protected AbsListView listView;
}
