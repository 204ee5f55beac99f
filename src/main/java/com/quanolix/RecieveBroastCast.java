/*
 * Receives broadcasts and acts only while the application's notification setting is on, choosing
 * by action string: "AlarmRepeat" posts a dated notification that opens the app's launch activity,
 * "Clicked" opens DailyActivity, and any other or missing action asks MyApplication to set its
 * alarm again. Any exception is caught and printed, so onReceive never throws.
 */
package com.quanolix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.quanolix.lottery.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecieveBroastCast extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			
		MyApplication myApplication = MyApplication.getInstance();
		
		if(myApplication.isNotification()){
			
			
			if (intent.getAction() != null && intent.getAction().equals("AlarmRepeat")) {
				
				Date today = Calendar.getInstance().getTime();

				DateFormat dateFormatter1 = DateFormat.getDateInstance();
				// Default-locale date, shown later in the subtext after the sub-message.
				String todayString = dateFormatter1.format(today);

				Intent notificationIntent = context.getApplicationContext()
						.getPackageManager()
						.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
				
				// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
				// tap always uses this fresh launch intent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				Resources res = context.getResources();
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

				// The title swaps underscores for spaces, so "My_App" becomes "My App".
				builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.notification_icon)
				.setLargeIcon(BitmapFactory.decodeResource(res, myApplication.getApp_icon()))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(myApplication.getApplicationName().replace("_", " "))
				.setContentText(MyApplication.getInstance().txt_notification)
				.setTicker(MyApplication.getInstance().txt_notification)
				.setSubText(MyApplication.getInstance().txt_notification_sub + " ("+ todayString + ") ");

				Notification n = builder.getNotification();

				// Adds the default sound, vibration and lights.
				n.defaults |= Notification.DEFAULT_ALL;

				if (myApplication.isNotification()) {

					if (nm != null) {
						// The fixed id 0 makes each new alarm replace the previous notification
						// rather than stack.
						nm.notify(0, n);
					}

				}

			}else if (intent.getAction() != null && intent.getAction().equals("Clicked")) {
				
				Intent intentone = new Intent(context.getApplicationContext(),DailyActivity.class);
				// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP
				// reuses an existing DailyActivity by clearing activities above it.
				intentone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentone);

			}
			else {
				myApplication.setAlaram(context);
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

}
