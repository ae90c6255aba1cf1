/*
 * Shows the news of the one Site passed in the SITE extra. The action bar gets an up arrow and the
 * site's logo, looked up as a drawable by name. A site with feeds gets list navigation over its
 * feed titles, and each selection puts a NewsFragment for the feed at that position into
 * fragment_container. A site without feeds gets its name as title and one NewsFragment for a Feed
 * built from the site URL. The selected list index is saved and restored, and the public getters
 * give NewsFragment the site's details.
 */
package com.valmebex.sundaynewsuk.ui.news.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.adapters.NewsCategoriesAdapter;
import com.valmebex.sundaynewsuk.model.Feed;
import com.valmebex.sundaynewsuk.model.Site;

public class NewsActivity extends SherlockFragmentActivity implements OnNavigationListener{

	/**
	 * Set once in setupActionBar; every getter reads it, so none may run before onCreate.
	 */
	private Site mSite;
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
	
	/**
	 * Set in setupActionBar. It chooses list or single-feed mode, and restore and getSiteCategory
	 * depend on it.
	 */
	private boolean mHasFeeds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setupActionBar();
	}

	private void setupActionBar(){
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		mSite = (Site) getIntent().getSerializableExtra("SITE");
		// getIdentifier finds a drawable resource whose name is the logo string; it gives 0 when
		// none exists.
		actionBar.setIcon(getBaseContext().getResources().getIdentifier(mSite.getLogo(), "drawable", getBaseContext().getPackageName()));
		
		// The assignment inside the condition keeps the result for the later methods.
		if(mHasFeeds = mSite.hasFeeds()){
			
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setCustomView(R.layout.actionbar_news);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			
			// No fragment is added in this branch; the shown feed comes from
			// onNavigationItemSelected.
			actionBar.setListNavigationCallbacks(new NewsCategoriesAdapter(getBaseContext(), mSite.getName(), mSite.getFeedTitles()), this);
			
		}
		else{
			
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(mSite.getName());
			actionBar.setSubtitle("All News");
			showDefaultFeed();
		}
	}
	
	private void showDefaultFeed(){
		
		// A feed titled "All Sites" that points at the site's own URL, for sites without separate
		// feeds.
		Feed auxFeed = new Feed("All Sites", mSite.getUrl());
		
		Fragment newsFragment = new NewsFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(NewsFragment.FEED, auxFeed);
		newsFragment.setArguments(bundle);
        
        // Replace, not add, so the container holds one news fragment at a time.
        getSupportFragmentManager()
	        .beginTransaction()
	        .replace(R.id.fragment_container, newsFragment)
	        .commit();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	   super.onRestoreInstanceState(savedInstanceState);
	   // Restores the list selection saved in onSaveInstanceState, only for a site with feeds, whose
	   // action bar is in list mode, and only when that key was stored.
	   if (mHasFeeds && savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
	       getSupportActionBar().setSelectedNavigationItem(
	               savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
	   }
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saved in both modes, but it is only read back when mHasFeeds is true.
	    outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, getSupportActionBar().getSelectedNavigationIndex());
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
					    
	        // The up arrow acts like back, returning to the previous activity.
	        onBackPressed();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		
		Fragment newsFragment = new NewsFragment();
		
		Bundle bundle = new Bundle();
		// itemPosition indexes the titles given to NewsCategoriesAdapter, so getFeed must use the
		// same order as getFeedTitles.
		bundle.putSerializable(NewsFragment.FEED, mSite.getFeed(itemPosition));
		newsFragment.setArguments(bundle);
        
        getSupportFragmentManager()
	        .beginTransaction()
	        .replace(R.id.fragment_container, newsFragment)
	        .commit();
		
		// True tells the action bar the selection was handled.
		return true;
	}
	
	public String getSiteName(){
		return mSite.getName();
	}
	
	public String getSiteLogo(){
		return mSite.getLogo();
	}
	
	public String getSiteCategory(){
		
		// With feeds, the title at the selected index is returned, so selected index 2 gives the
		// third title; without feeds it is "All News", matching the subtitle.
		return mHasFeeds ? mSite.getFeedTitles()[getSupportActionBar().getSelectedNavigationIndex()]  : "All News";
	}
	
	public String getSiteEncoding(){
		return mSite.getEncode();
	}
}
