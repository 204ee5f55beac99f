/*
 * Shows a time picker for choosing the daily alarm time, preloaded from the string that
 * MyApplication stores. The picker listener copies each change into static fields and sets
 * isChangeTime. Done saves those fields back as an "hour:minute:AM/PM" string and turns
 * notifications on. Cancel closes without saving.
 */
package com.quanolix;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.quanolix.lottery.R;

import java.util.Calendar;

/*
 * Class used for setting the time for alarm, so that to the user we can
 * show the notification for the updating daily card.
 */
public class TimeActivity extends Activity {

	public static boolean isDone = false;
	private MyApplication myApplication;
	/**
	 * The listener stores the 12-hour hour here, while hourofDay keeps the raw 0–23 hour, which
	 * stays -1 until the picker changes.
	 */
	public static int hourOfDays = -1;
	public static int minutes;
	private boolean isChangeTime;
	protected static String am_pm = "";
	TimePicker timePicker;
	public static int hourofDay = -1;
	String[] arrayOfTime = { "8", "31", "AM" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);

		myApplication = MyApplication.getInstance();

		Button done_btn, cancel_btn;
		done_btn = (Button) findViewById(R.id.btn_Done);
		cancel_btn = (Button) findViewById(R.id.btn_cancel);
		done_btn.setText(R.string.done_btn);
		cancel_btn.setText(R.string.cancel_btn);

		timePicker = (TimePicker) findViewById(R.id.timePicker1);

		Calendar calendar = Calendar.getInstance();
		// Calendar.HOUR is 0–11, so these start as the current 12-hour time until the listener
		// overwrites them.
		hourOfDays = calendar.get(Calendar.HOUR);
		minutes = calendar.get(Calendar.MINUTE);

		am_pm = (calendar.get(Calendar.AM_PM) == 0) ? "AM" : "PM";

		// setting the stored alarm time on timePicker for user convenience
		arrayOfTime = myApplication.getAlaramTime_str().split(":");
		// setHour and setMinute exist from API 23; older devices need the deprecated
		// setCurrentHour and setCurrentMinute.
		if (Build.VERSION.SDK_INT >= 23) {
			timePicker.setHour(Integer.parseInt(arrayOfTime[0]));
			timePicker.setMinute(Integer.parseInt(arrayOfTime[1]));
		} else {
			timePicker.setCurrentHour(Integer.parseInt(arrayOfTime[0]));
			timePicker.setCurrentMinute(Integer.parseInt(arrayOfTime[1]));
		}
		timePicker.setIs24HourView(false);
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {

						TimeActivity.hourOfDays = hourOfDay;
						TimeActivity.hourofDay = hourOfDay;
						TimeActivity.minutes = minute;

						String am_pm = "";

						// For example, 15 gives "PM" and 3, 12 stays 12 with "PM", and 0 stays 0
						// with "AM".
						if (hourOfDay > 12) {
							am_pm = "PM";
							hourOfDay -= 12;
						} else if (hourOfDay == 12) {
							am_pm = "PM";
						} else if (hourOfDay < 12) {
							am_pm = "AM";
						}

						TimeActivity.am_pm = am_pm;
						TimeActivity.hourOfDays = hourOfDay;
						TimeActivity.minutes = minute;

						// Done saves a new time only when this flag is set.
						isChangeTime = true;
						Log.e("Time: ", "Time: " + "am_pm: " + TimeActivity.am_pm);
						Log.e("Time: ", hourOfDays + " Time: hourOfDay: "
								+ hourOfDay);
						Log.e("Time: ", minutes + " Time: minute: " + minute);
					}
				});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause closes the screen whenever it leaves the foreground, so it is never
		// resumed with stale static values.
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This function will executed when user pressed cancel button.
	 * 
	 * @param v
	 */
	public void onCancelClick(View v) {
		if (!myApplication.isNotification()) {
			myApplication.setNotification(false);
		}
		isDone = false;
		finish();
	}

	/**
	 * This function will executed when user pressed done button.
	 * 
	 * @param v
	 */
	public void onDoneClick(View v) {

		if (isChangeTime) {
			// Minutes are not zero-padded, so 9:05 is saved with "5" as its minute field.
			myApplication.setAlaramTime_str(hourofDay + ":" + minutes + ":"
					+ am_pm);
			isChangeTime = false;
		}
		myApplication.setNotification(true);
		isDone = true;
		finish();
	}
}
