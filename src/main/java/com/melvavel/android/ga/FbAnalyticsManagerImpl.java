package com.melvavel.android.ga;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FbAnalyticsManagerImpl implements FbAnalyticsManager {

	/**
	 * Longest name truncateValue keeps.
	 */
	private static final int EVENT_CHARACTER_LIMIT_FOR_LOGGING = 25;
	/**
	 * Replaced on every sendScreenName call, so it holds only the last screen's parameters.
	 */
	private Bundle params;
	private Context mContext;

	public FbAnalyticsManagerImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * Null or empty input gives "" rather than null. For example, "my music" becomes "MY MUSIC".
	 */
	private String convertToUpperCase(String str) {
		String retValue = "";
		if (!TextUtils.isEmpty(str)) {
			retValue = str.toUpperCase();
		}
		return retValue;
	}

	/**
	 * Each run of whitespace becomes one underscore, so "Player  Screen" becomes "Player_Screen".
	 * Null or empty input gives "".
	 */
	private String getValidScreenNameEventAndAction(String str) {
		String retValue = "";
		if (!TextUtils.isEmpty(str)) {
			Pattern pattern = Pattern.compile("\\s+");
			Matcher matcher = pattern.matcher(str);
			retValue = matcher.replaceAll("_");
		}
		return retValue;
	}

	/**
	 * Each hyphen becomes a space, so "Add-Favorite" becomes "Add Favorite". Null or empty input
	 * gives "".
	 */
	private String replaceHyphenFromSpace(String str) {
		String retValue = "";
		if (!TextUtils.isEmpty(str)) {
			Pattern pattern = Pattern.compile("-");
			Matcher matcher = pattern.matcher(str);
			retValue = matcher.replaceAll(" ");
		}
		return retValue;
	}

	/**
	 * Truncates event and screen names longer than 25 characters.
	 *
	 * @param name event/ screen name
	 * @return screen name/event limited to 25 characters.
	 */
	private String truncateValue(String name) {
		// Null and short names pass through unchanged. The 29-character "Subtitle Download From
		// Online" becomes "Subtitle Download From On".
		if (!TextUtils.isEmpty(name) && name.length() > EVENT_CHARACTER_LIMIT_FOR_LOGGING) {
				name = name.substring(0, EVENT_CHARACTER_LIMIT_FOR_LOGGING);
			}
		return name;
	}

	/**
	 * Logs an event with the given screen name attached.
	 *
	 * @param screenName     Activity name.
	 * @param eventName  Event name.
	 */
	@Override
	public void sendEvent(String screenName, String eventName) {
		Bundle bundle = new Bundle();
		bundle.putString("screen_name", truncateValue(screenName));
		// Names are logged with their spaces as given, with no underscore conversion here.
		FirebaseAnalytics.getInstance(mContext).logEvent(truncateValue(eventName), bundle);

	}

	/**
	 * Logs an event with the given screen name attached, without truncation.
	 *
	 * @param eventName  Event name.
	 * @param screenName Activity name.
	 */
	@Override
	public void sendEventTest(String eventName, String screenName) {
		Bundle bundle = new Bundle();
		// Values are logged exactly as passed, with no length limit applied.
		bundle.putString("screen_name", screenName);
		FirebaseAnalytics.getInstance(mContext).logEvent(eventName, bundle);

	}

	@Override
	public void sendScreenName(String label) {
		params = new Bundle();
		// Screen views are logged as VIEW_ITEM, with category "screen" and the label as the item
		// name.
		params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
		FirebaseAnalytics.getInstance(mContext).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
	}

}
