/*
 * Stand-in for the Android Support Library's android.support.v4.app.NotificationCompat (no registry here serves
 * a version with these members): hands on to the framework's android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}
	}

	public static class BigTextStyle extends Notification.BigTextStyle {
	}
}
