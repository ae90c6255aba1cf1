/*
 * Shows one news item that arrives serialized in the launching Intent: its title, an optional
 * date, its HTML description rendered as styled text, and a control that opens the item's link in
 * another app. onCreate sets the layout and the action bar first, then reads the item and fills
 * the views. The action bar takes its icon, title and subtitle from string extras, and Up simply
 * goes back.
 */
package com.valmebex.sundaynewsuk.ui.news.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.model.RssItem;

/**
 * Detalle de una noticia: RSS_ITEM, con el logo, el nombre y la categoria del sitio en la
 * actionbar (SITE_LOGO, SITE_NAME, SITE_CATEGORY).
 */
public class DetailActivity extends SherlockActivity {

	private RssItem mRssItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		setupActionBar();

		// The extra must be present: without it mRssItem is null and the next line throws.
		mRssItem = (RssItem) getIntent().getSerializableExtra("RSS_ITEM");
		((TextView) findViewById(R.id.detail_title)).setText(mRssItem.getTitle());
		TextView date = (TextView) findViewById(R.id.detail_date);
		if (mRssItem.getPubDate() != null) {
			// Formatted in the device's locale and time zone, showing both the date and the time.
			date.setText(DateUtils.formatDateTime(this, mRssItem.getPubDate().getTime(),
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
		} else {
			// GONE rather than INVISIBLE, so the layout closes the gap that a missing date would
			// leave.
			date.setVisibility(View.GONE);
		}
		// With no description, the view keeps whatever text the layout gives it.
		if (mRssItem.getDescription() != null) {
			((TextView) findViewById(R.id.detail_description)).setText(Html.fromHtml(mRssItem.getDescription()));
		}
		findViewById(R.id.detail_link).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is read from the field at click time and opened with ACTION_VIEW, which
				// leaves the choice of app to the system.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mRssItem.getLink())));
			}
		});
	}

	private void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// SITE_LOGO is a drawable resource name, such as "logo_observer", that is looked up at run
		// time. A name with no matching drawable gives id 0.
		actionBar.setIcon(getResources().getIdentifier(getIntent().getStringExtra("SITE_LOGO"), "drawable", getPackageName()));
		actionBar.setTitle(getIntent().getStringExtra("SITE_NAME"));
		actionBar.setSubtitle(getIntent().getStringExtra("SITE_CATEGORY"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up vuelve a la lista de noticias
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
