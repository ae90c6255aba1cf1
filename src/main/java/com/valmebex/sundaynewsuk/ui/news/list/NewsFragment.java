/*
 * Lists the RSS items of the one Feed passed in the FEED argument. The instance is retained across
 * activity recreation, but onActivityCreated runs again for each new view, so LoadResourcesTask
 * starts again. The task shows a cancellable dialog, and cancelling it finishes the activity. Its
 * worker thread parses the feed with SaxParserNoticias, using the host's encoding, into mRssNews,
 * and onPostExecute puts that list in an RssListAdapter. Scrolling updates a position counter, and
 * a click opens DetailActivity with the site details and the clicked item. Every cast to
 * NewsActivity requires that activity as host.
 */
package com.valmebex.sundaynewsuk.ui.news.list;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.adapters.RssListAdapter;
import com.valmebex.sundaynewsuk.model.Feed;
import com.valmebex.sundaynewsuk.model.RssItem;
import com.valmebex.sundaynewsuk.parsers.SaxParserNoticias;
import com.valmebex.sundaynewsuk.ui.news.details.DetailActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements OnScrollListener, OnItemClickListener{

	/**
	 * Argument key under which NewsActivity stores the Feed.
	 */
	public static final String FEED = "FEED";
	
	private Feed mFeed;
	/**
	 * Written on the worker thread and read on the UI thread; since the adapter is built from this
	 * list, click positions index it directly.
	 */
	private ArrayList<RssItem> mRssNews;
	private TextView mTotalNews;
	private LoadResourcesTask mTask;
	
	  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		return inflater.inflate(R.layout.fragment_news_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps fields such as mFeed and mRssNews when the activity is recreated.
		setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	
		mTotalNews = (TextView) getView().findViewById(R.id.news_total);
		
		((ListView) getView().findViewById(R.id.news_list)).setOnScrollListener(this);
		((ListView) getView().findViewById(R.id.news_list)).setOnItemClickListener(this);
		
		// Read before the task starts, because onPreExecute puts the feed title in its message.
		mFeed = (Feed) getArguments().getSerializable(FEED);
		
		(mTask = new LoadResourcesTask()).execute();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loading dialog belongs to the activity that goes away. A recreated activity runs
		// onActivityCreated again, which shows a new one.
		mTask.aProgressDialog.dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts up to the last visible row; first visible 10 with 5 visible of 40 gives "15 of
		// 40".
		mTotalNews.setText((firstVisibleItem + visibleItemCount)+ " of "+ totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// getSiteCategory reads the action bar selection at click time, so the category is
		// whatever feed is selected now.
		startActivity(new Intent(this.getActivity(), DetailActivity.class)
			.putExtra("SITE_LOGO",((NewsActivity)getActivity()).getSiteLogo())
			.putExtra("SITE_NAME",((NewsActivity)getActivity()).getSiteName())
			.putExtra("SITE_CATEGORY",((NewsActivity)getActivity()).getSiteCategory())
			.putExtra("RSS_ITEM", mRssNews.get(position)));
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		//load Ads
		AdView adView = (AdView) getView().findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		// A new ad request is made on every resume.
		adView.loadAd(request);
	}
	
	private class LoadResourcesTask extends AsyncTask<Void,Integer,Boolean>{

		private ProgressDialog aProgressDialog;
		
		@Override
		protected void onPreExecute() {
			
			aProgressDialog = new ProgressDialog(getActivity());
	    	aProgressDialog.setMessage("Getting "+"\""+((NewsActivity)getActivity()).getSiteName()+"\""+"\n"+ mFeed.getTitle() + " feed");
	    	aProgressDialog.setIndeterminate(true);
	    	aProgressDialog.setCancelable(true);
	    	aProgressDialog.show();
	    	// The listener finishes the host activity, so cancelling the dialog with back leaves
	    	// this news screen.
	    	aProgressDialog.setOnCancelListener(new OnCancelListener() {
	    		
	    		@Override
	    		public void onCancel(DialogInterface dialog) {
	    			getActivity().finish();
	    		}
			});
		}
		
		@Override
		protected Boolean doInBackground(Void... urls) {
			
			Boolean result;
			
			try {
			
				// Parseamos el RSS
				SaxParserNoticias sax = new SaxParserNoticias(getActivity(), mFeed.getFeed(), ((NewsActivity)getActivity()).getSiteEncoding());
				sax.parse();

				// Obtenemos el listado de Noticias
				mRssNews = sax.getDatos();
			
			    result = true;
			}
			catch(Exception e){
				result = false;
			}

			return result;
		}
		
		protected void onPostExecute(Boolean result) {
			
			// Dismissed first, so the dialog closes even if setting the adapter throws.
			aProgressDialog.dismiss();
			
			try{
				// Both a true result and a non-null list are needed; otherwise the list stays
				// empty with no message.
				if(result && mRssNews != null) 
					((ListView) getView().findViewById(R.id.news_list)).setAdapter(new RssListAdapter(getActivity(),mRssNews));
			}
			catch (Exception exception) {
			}
		}
	}
}
