/*
 * Renders a list of RssItem rows, each showing a title and a relative publish time. getCount and
 * getItem read the list reference kept here, the same one handed to the superclass, so that list's
 * current size and contents are what the rows show. getView recycles rows, caching their two
 * TextViews in a ViewHolder stored as the view tag.
 */
package com.valmebex.sundaynewsuk.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.model.RssItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adaptador personalizado para la lista de noticias
 */
public class RssListAdapter extends ArrayAdapter<RssItem> {

    private LayoutInflater mInflater;
    private ArrayList<RssItem> mRssNews;

    /**
     * Caching the views lets a recycled row skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView date;
    }

    public RssListAdapter(Context context, int textViewResourceId, ArrayList<RssItem> objects) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        this.mRssNews = objects;
    }

    public RssListAdapter(Context context, ArrayList<RssItem> objects) {
        super(context, R.layout.list_item_rss, objects);
        mInflater = LayoutInflater.from(context);
        this.mRssNews = objects;
    }

    @Override
    public int getCount() {
        return mRssNews.size();
    }

    @Override
    public RssItem getItem(int position) {
        return mRssNews.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to reuse, so one is inflated and its holder
        // attached; otherwise the holder is taken from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_rss, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.rss_item_title);
            holder.date = (TextView) convertView.findViewById(R.id.rss_item_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An exception while binding is caught here, and the row is returned with whatever text
        // was already set.
        try {
            RssItem rssItem = getItem(position);
            holder.title.setText(rssItem.getTitle());
            if (rssItem.getPubDate() != null) {
                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                // La vista puede venir reciclada de un item sin fecha
                holder.date.setVisibility(View.VISIBLE);
                // Gives text relative to now; for example, a date 5 minutes old reads as 5 minutes
                // ago. Spans shorter than a minute are shown in whole minutes.
                holder.date.setText(DateUtils.getRelativeTimeSpanString(
                        rssItem.getPubDate().getTime(), c.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS));
            } else {
                // GONE hides the date and also frees its space in the row.
                holder.date.setVisibility(View.GONE);
            }
                
        } catch (Exception e) {
        }

        return convertView;
    }
}
