/*
 * Shares text on Facebook: the text becomes the quote of a link-content object, which is shown in
 * the SDK share dialog over the activity kept at construction.
 */
package com.quanolix.moreapps;

import android.app.Activity;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares the given text on Facebook through the Facebook SDK's share dialog.
 */
public class FacebookClass {

	public CallbackManager callbackManager;
	private Activity mActivity;

	public FacebookClass(Context context, Activity activity) {
		mActivity = activity;
		callbackManager = CallbackManager.Factory.create();
	}

	public void facebooklogin(String text, int type) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setQuote(text)
				.build();
		// Needs the stored activity to still be running.
		ShareDialog.show(mActivity, content);
	}
}
