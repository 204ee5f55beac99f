/*
 * Stand-in for the Facebook SDK's ShareDialog (a sign-in/share service, not rebuilt here): hands the quote to
 * the Facebook app as an ACTION_SEND intent.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	public static void show(Activity activity, ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(FACEBOOK_PACKAGE);
		intent.putExtra(Intent.EXTRA_TEXT, content.getQuote());
		activity.startActivity(intent);
	}
}
