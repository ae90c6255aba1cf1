/*
 * Replacement for the Appirater rating library, which no registry serves: a small working
 * version written from MainActivity's calls, with only the members it uses. It counts the
 * app's uses in its SharedPreferences and, once there are enough uses and enough days since
 * the first one, asks the user to rate the app: "Rate" opens the app's store page, "Later"
 * asks again after more uses, "No, thanks" never asks again.
 */
package com.ijsbrandslob.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class Appirater {

	private static final int USES_UNTIL_PROMPT = 20;
	private static final long DAYS_UNTIL_PROMPT = 10;

	private static final String PREFS = "appirater";
	private static final String FIRST_USE = "first_use";
	private static final String USES = "uses";
	private static final String NEXT_PROMPT_USES = "next_prompt_uses";
	private static final String NEVER_AGAIN = "never_again";

	private final Context mContext;
	private final SharedPreferences mPrefs;

	public Appirater(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** A start of the app: counts a use and may prompt when canPromptForRating. */
	public void appLaunched(boolean canPromptForRating) {
		countUseAndMaybePrompt(canPromptForRating);
	}

	/** A return of the app to the foreground: counts a use and may prompt when canPromptForRating. */
	public void appEnteredForeground(boolean canPromptForRating) {
		countUseAndMaybePrompt(canPromptForRating);
	}

	private void countUseAndMaybePrompt(boolean canPromptForRating) {
		long now = System.currentTimeMillis();
		long firstUse = mPrefs.getLong(FIRST_USE, now);
		int uses = mPrefs.getInt(USES, 0) + 1;
		SharedPreferences.Editor editor = mPrefs.edit().putLong(FIRST_USE, firstUse).putInt(USES, uses);
		boolean prompt = canPromptForRating && !mPrefs.getBoolean(NEVER_AGAIN, false)
				&& uses >= mPrefs.getInt(NEXT_PROMPT_USES, USES_UNTIL_PROMPT)
				&& now - firstUse >= DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS;
		if (prompt) {
			// Until the user answers, the prompt counts as "later", so it is not shown twice.
			editor.putInt(NEXT_PROMPT_USES, uses + USES_UNTIL_PROMPT);
		}
		editor.apply();
		if (prompt) {
			showRatingDialog();
		}
	}

	private void showRatingDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putBoolean(NEVER_AGAIN, true).apply();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName()))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putBoolean(NEVER_AGAIN, true).apply();
					}
				})
				.show();
	}
}
