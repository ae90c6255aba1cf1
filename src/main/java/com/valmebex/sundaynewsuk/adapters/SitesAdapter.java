/*
 * Builds grid cells that show each Site's logo. A cell is a centered vertical LinearLayout holding
 * an ImageView, created in code and cached in a ViewHolder tag. At bind time the site's logo
 * string is resolved as a drawable resource name.
 */
package com.valmebex.sundaynewsuk.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmebex.sundaynewsuk.model.Site;

import java.util.List;

/**
 * Adaptador para el grid de sitios
 */
public class SitesAdapter extends ArrayAdapter<Site> {

	static class ViewHolder {
		ImageView siteLogo;
		TextView siteName;
	}

	public SitesAdapter(Context context, int textViewResourceId, List<Site> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Opcion por defecto
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(1, 1, 1, 1);
			ll.setGravity(Gravity.CENTER);
			ImageView imageView = new ImageView(getContext());
			// FIT_XY stretches the logo to fill the view without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			TextView text = new TextView(getContext());
			ll.addView(imageView);

			holder = new ViewHolder();
			holder.siteLogo = imageView;
			holder.siteName = text;

			convertView = ll;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The logo string is looked up as a drawable name in this app's package; for example, logo
		// "x" resolves to R.drawable.x. The lookup returns 0 when no drawable has that name.
		holder.siteLogo.setImageResource(getContext().getResources().
				getIdentifier(getItem(position).getLogo(), "drawable", getContext().getPackageName()));
		return convertView;
	}
}
