package com.quanolix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

public class InAppPurchase {
	static final String TAG = "QuanolixActivty_inApp";

	// SKU for our subscription
	static String SKU_INFINITE = "make_ad_free_app";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10101;

	IabHelper mHelper;

	// developer payload sent with purchase requests from this process
	final String developerPayload = new BigInteger(130, new SecureRandom())
			.toString(32);
	private boolean isOwn;
	private Context context;
	private static InAppPurchase instance;
	private MyApplication myApplication;

	private InAppPurchase() {
	}

	public static InAppPurchase getInstance() {
		if (instance == null)
			instance = new InAppPurchase();
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		myApplication = MyApplication.getInstance();
		SKU_INFINITE = myApplication.getIn_app_productsId();
		this.context = context;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			try {
				// Do we own the ad-free subscription?
				Purchase infiniteGasPurchase = inventory
						.getPurchase(SKU_INFINITE);
				if (infiniteGasPurchase != null
						&& infiniteGasPurchase.getPurchaseState() == 0) {
					myApplication.getEditor().putBoolean(
							"IsSubscriptionDone", true);
					myApplication.getEditor().commit();
				} else {
					myApplication.getEditor().putBoolean(
							"IsSubscriptionDone", false);
					myApplication.getEditor().commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try {
				Log.d(TAG, "Purchase finished: " + result.isFailure() + " : "
						+ result.getResponse() + " : " + result
						+ ", purchase: " + purchase);

				if (result.getResponse() == 0) {
					displayDialog("Subscription Successful");
				}
				if (mHelper == null)
					return;
				if (result.isFailure()) {
					return;
				}
				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					return;
				}

				if (purchase.getSku().equals(SKU_INFINITE)) {
					myApplication.getEditor().putBoolean(
							"IsSubscriptionDone", true);
					myApplication.getEditor().commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (mHelper == null)
				return;
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				alert("Consumption successful. Provisioning");
			} else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	public void consumeAsync() {
		Log.d(TAG, "Setup successful. Querying inventory.");
	}

	private void displayDialog(String msg) {

		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(
					"Alert").setMessage(msg)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							}).create();
			if (!alertDialog.isShowing())
				alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initiateInAppPurchase() {
		try {
			String base64EncodedPublicKey = myApplication
					.getIn_app_billPublicKey();

			Log.d(TAG, "Creating IAB helper.");
			mHelper = new IabHelper(context, base64EncodedPublicKey);

			// enable debug logging (for a production application, you should
			// set this to false).
			mHelper.enableDebugLogging(false);

			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("Problem setting up in-app billing: " + result);
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null)
						return;

					// IAB is fully set up. Now, let's get an inventory of stuff
					// we own.
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						complain("Error querying inventory. Another async operation in progress.");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Checks that the developer payload of a purchase matches the one sent with the request. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return payload != null && payload.equals(developerPayload);
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(context);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

}
