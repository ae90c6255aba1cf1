/*
 * Home screen activity that sets up the action bar, builds the options menu and reports launches
 * to the Appirater rating helper. onCreate inflates the layout, hides the action bar title, then
 * creates the rater and reports a launch, and onResume reports each return to the foreground. The
 * menu gives the share item a plain-text send intent for the app, and its two other items each
 * open an email chooser with a fixed subject.
 */
package com.valmebex.sundaynewsuk.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.valmebex.sundaynewsuk.R;
import com.ijsbrandslob.appirater.Appirater;

public class MainActivity extends SherlockFragmentActivity {

	private Appirater mAppRater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupActionBar();
		
		// The rater is created here and reused by onResume, which the lifecycle always runs after
		// onCreate, so the field is set by then.
		mAppRater = new Appirater(getBaseContext());
		mAppRater.appLaunched(true);
	}

	private void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		
		// main_menu must contain an item with id share that uses a ShareActionProvider; otherwise
		// findItem or the cast fails.
		ShareActionProvider shareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
		
		Intent shareIntent = getDefaultShareIntent();
		if(shareIntent != null){
			shareActionProvider.setShareIntent(shareIntent);
		}
	
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * get an intent to share some text
	 * @return Intent to share via ActionProvider
	 */
	private Intent getDefaultShareIntent(){
		
		Intent defaultShare = new Intent(android.content.Intent.ACTION_SEND); 
	    defaultShare.setType("text/plain"); 
	    defaultShare.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)); 
	    // The body is share_text, a newline, then the store details link, with the package id
	    // taken from the share_package string; Uri.parse wraps the string, and concatenation uses
	    // its text, trailing blank lines included.
	    defaultShare.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + "\n" + Uri.parse("https://play.google.com/store/apps/details?id="+getString(R.string.share_package)+"\n\n"));
		
		return defaultShare;
	}
	
	/**
	 * Implement selection action to menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent intent;
		// Both branches build the same send intent to the same feedback address; only the subject
		// resource differs.
		if(item.getItemId() == R.id.more_rss){
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_more_rss));
			startActivity(Intent.createChooser(intent, "Select app for send"));
		}
		else if(item.getItemId() == R.id.tips){
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_tips));
			startActivity(Intent.createChooser(intent, "Select app for send"));
		}
		
		// The superclass result is returned even after one of the two items was handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		mAppRater.appEnteredForeground(true);
	}
}
