/*
 * Adapts a list of strings to list rows, each built from the listitem layout with its title text
 * set to the string at that position. A recycled row keeps its holder in the view tag, so the
 * title lookup runs only when a row is first inflated.
 */
package com.calvirio.turktelekom.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvirio.turktelekom.R;

import java.util.ArrayList;

public class CustomListViewAdapter extends ArrayAdapter<String> {

	Context context;
	/**
	 * The constructor replaces this with the caller's list, so getView reads the entries the
	 * adapter was built with.
	 */
	ArrayList<String> mylist = new ArrayList<String>();

	public CustomListViewAdapter(Context context, int resourceId,
			ArrayList<String> mylist) {
		super(context, resourceId, mylist);
		this.context = context;
		this.mylist = mylist;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(mylist.get(position));

		return convertView;
	}

}
