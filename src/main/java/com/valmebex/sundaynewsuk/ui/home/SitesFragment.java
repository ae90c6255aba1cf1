/*
 * Shows the news sites as a grid and opens the chosen site's news. Once the host activity exists,
 * onActivityCreated finds the grid, makes this fragment its click listener and starts
 * LoadSitesTask. The task shows a loading dialog that cannot be cancelled, loads the sites through
 * UtilsJson on a worker thread, then gives the grid a SitesAdapter and closes the dialog. A click
 * needs a connection: it sorts that site's feeds and starts NewsActivity with the Site in the SITE
 * extra; without a connection it shows a toast. Each resume requests an ad.
 */
package com.valmebex.sundaynewsuk.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.adapters.SitesAdapter;
import com.valmebex.sundaynewsuk.model.Site;
import com.valmebex.sundaynewsuk.ui.news.list.NewsActivity;
import com.valmebex.sundaynewsuk.utils.UtilsConnection;
import com.valmebex.sundaynewsuk.utils.UtilsJson;

import java.util.ArrayList;

public class SitesFragment extends SherlockFragment implements OnItemClickListener{

	/**
	 * Set in onActivityCreated; onPostExecute and onItemClick both read it later.
	 */
	private GridView mSitesGridView;
	/**
	 * Kept so onDestroyView can reach the task's dialog.
	 */
	private LoadSitesTask mTask;

	public String[] app_labels;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_grid_sites, container, false); 
		
		return root;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Any failure while finding the grid or starting the task is printed and swallowed,
		// leaving the grid without a listener or data.
		try {
			
			mSitesGridView = (GridView) getView().findViewById(R.id.news_gv);
			mSitesGridView.setOnItemClickListener(this);
			(mTask = new LoadSitesTask()).execute();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loading dialog belongs to the activity that goes away. A recreated activity loads the
		// sites again and shows a new one.
		mTask.aProgressDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		if(UtilsConnection.hasConnection(getActivity())){
			
			// The cast relies on onPostExecute having set a SitesAdapter; position indexes that
			// adapter's items.
			Site site = ((SitesAdapter)mSitesGridView.getAdapter()).getItem(position);
			// Feeds are sorted before the site is serialized, so this order fixes the feed
			// positions NewsActivity uses for its title list and getFeed lookups.
			site.sortFeeds();
			startActivity(new Intent(this.getActivity(), NewsActivity.class).putExtra("SITE", site));
		}
		else{
			Toast.makeText(getActivity(), "No connection, try again", Toast.LENGTH_SHORT).show();
		}
		
		
	}

	private class LoadSitesTask extends AsyncTask<Void,Integer,ArrayList<Site>>{

		private ProgressDialog aProgressDialog;
		
		@Override
		protected void onPreExecute() {
		
			aProgressDialog = new ProgressDialog(getActivity());
	    	aProgressDialog.setMessage(getString(R.string.init_loading));
	    	aProgressDialog.setIndeterminate(true);
	    	// Not cancellable, so it stays until onPostExecute or onDestroyView dismisses it.
	    	aProgressDialog.setCancelable(false);
	    	aProgressDialog.show();
		}
		
		@Override
		protected ArrayList<Site> doInBackground(Void... urls) {
			
			// Runs on a worker thread, with the activity as context.
			return UtilsJson.loadSites(getActivity());
		}
		
		protected void onPostExecute(ArrayList<Site> result) {
			
			try{
				
				// Any exception here, such as a null result, is ignored; the finally block still
				// closes the dialog.
				mSitesGridView.setAdapter(new SitesAdapter(getActivity(),R.layout.list_item_rss, result));
			}
			catch (Exception e) {}
			finally{
				aProgressDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		//load Ads
		com.google.ads.AdView adView = (com.google.ads.AdView)getView().findViewById(R.id.adView);
	    
	    // Initiate request generic 
	    com.google.ads.AdRequest request = new com.google.ads.AdRequest();
	    // Make the ad request 
	    adView.loadAd(request);
	}
}
