/*
 * Supplies the action-bar spinner with its views, all read from the categories array given at
 * construction. The closed spinner shows the fixed title above the selected category, and the
 * drop-down shows one row per category.
 */
package com.valmebex.sundaynewsuk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmebex.sundaynewsuk.R;

/**
 * Adaptador para el spinner de la actionbar (categoria de news)
 */
public class NewsCategoriesAdapter extends BaseAdapter {
	/**
	 * Positions index this array, and getCount returns its length, so views are only requested for
	 * valid indexes.
	 */
	private String[] mCategories;
	private LayoutInflater mInflater;
	private String mTitle;
	
	/**
	 * Constructor personalizado
	 * @param ctx
	 * @param title
	 * @param categories
	 */
	public NewsCategoriesAdapter(Context ctx, String title, String[] categories) {
		this.mTitle = title;
		this.mCategories = categories;
		this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused. The layout pairs the
		// fixed title with the selected category's name.
		View cell = mInflater.inflate(R.layout.actionbar_news, null);
		TextView title = (TextView) cell.findViewById(R.id.actionbar_title);
		title.setText(mTitle);
		title = (TextView) cell.findViewById(R.id.actionbar_spinner_title);
		title.setText(mCategories[position]);
		return cell;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View cell = mInflater.inflate(R.layout.actionbar_spinner_dropdown_item, null);
		// Drop-down rows show only the category name, in the item layout's text1 view.
		TextView title = (TextView) cell.findViewById(android.R.id.text1);
		title.setText(mCategories[position]);
		return cell;
	}
	
    @Override
    public int getCount() {
    	return mCategories.length;
    }
    
    @Override
    public Object getItem(int position) {
    	return mCategories[position];
    }
    
    @Override
    public long getItemId(int position) {
    	// Every item reports id 0, so ids do not tell items apart.
    	return 0;
    }
}
