/*
 * Supplies a list of NavigationDrawerItem objects to a ListView, building each row from the
 * item_menu layout with the item's icon resource and its label set in Roboto Medium. The adapter
 * keeps the caller's list by reference, so add grows that same list and then asks the view to
 * redraw.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {
	
	private List<NavigationDrawerItem> items;
	private Context context;
	public static String notifyCount="0";


	Typeface typeRobotoLight;
	Typeface typeRobotoMedium;
	private final Typeface typeRobotoRegular;

	
	/**
	 * Context must be non-null because the font assets are read straight away, and a font file
	 * missing from assets makes construction fail.
	 */
	public NavigationDrawerAdapter(Context context, List<NavigationDrawerItem> additems) {
	
		this.items = additems;
		this.context=context;
	
		
		typeRobotoLight = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/Roboto-Medium.ttf");
		typeRobotoRegular = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/Roboto-Regular_0.ttf");
			}

	/**
	 * Appends to the list given to the constructor. notifyDataSetChanged makes the ListView query
	 * getCount and getView again.
	 */
	public void add(NavigationDrawerItem item){
		
		items.add(item);
		notifyDataSetChanged();
	
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NavigationDrawerItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so click handlers must identify rows by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}



	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		// Rows are inflated only when there is no recycled view. A reused row gets its icon and
		// text overwritten below, so no old content remains.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
		}

		ImageView ico = (ImageView)convertView.findViewById(R.id.image1);
		ico.setImageResource(getItem(pos).icons);
		
		TextView txt = (TextView)convertView.findViewById(R.id.text1);
		txt.setText(getItem(pos).item);
		
		txt.setTypeface(typeRobotoMedium);

		return convertView;
	}

	}
