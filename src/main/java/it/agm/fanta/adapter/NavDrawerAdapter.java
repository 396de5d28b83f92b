/*
 * Builds one drawer row per NavItem, taking its text and drawable straight from the item.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.NavItem;

import java.util.ArrayList;

public class NavDrawerAdapter extends ArrayAdapter<NavItem> {

	public NavDrawerAdapter(Context context, int textViewResourceId,
			ArrayList<NavItem> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates drawer_list_item anew and ignores the convertView passed in, so no
		// state is carried over from another row.
		convertView = inflater.inflate(R.layout.drawer_list_item, null);

		TextView item = (TextView) convertView.findViewById(R.id.textItem);
		ImageView imageItem = (ImageView) convertView
				.findViewById(R.id.imageItem);
		// getItem reads from the list given to the constructor, so position must be within its
		// bounds.
		NavItem navItem = getItem(position);
		item.setText(navItem.getText());
		imageItem.setImageDrawable(navItem.getImage());
		return convertView;
	}
}
