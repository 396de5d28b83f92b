/*
 * Shows a list of type names, each with an icon looked up by name. getView and getDropDownView
 * inflate their own layouts and share initView, which finds the drawable whose resource name is
 * the lowercased type string.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;

import java.util.ArrayList;

public class TypeSnippetAdapter extends ArrayAdapter<String> {

	public TypeSnippetAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.drawer_snippet_item, null);

		return initView(position, convertView);
	}

	public View initView(int position, View convertView) {
		TextView nomeType = (TextView) convertView
				.findViewById(R.id.text_pirates);
		ImageView imageType = (ImageView) convertView
				.findViewById(R.id.img_pirates);
		String type = getItem(position);

		// Resources and the package name come from FantaserviceApp.currentActivity(), not from the
		// adapter's context, so an activity must be current when rows are drawn.
		Resources resources = FantaserviceApp.currentActivity().getResources();
		// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
		// Resources.NotFoundException, so every type string needs a drawable with the same name in
		// lowercase.
		Drawable drawable = resources.getDrawable(resources.getIdentifier(""
				+ type.toLowerCase(), "drawable", FantaserviceApp
				.currentActivity().getPackageName()));
		imageType.setImageDrawable(drawable);
		nomeType.setText("" + type);
		return convertView;
	}


	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
		return initView(position, convertView);
	}

}
