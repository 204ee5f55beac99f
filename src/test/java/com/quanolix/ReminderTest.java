/*
 * Covers the daily reminder from end to end: the alarm the daily screen schedules, the alarm
 * button and TimeActivity that turn it off or change its time, and the broadcasts the app
 * receives. The shadow alarm and notification managers record what the app schedules and posts
 * without running anything for real. AppState.reset() puts back the stored default time of 8:31 AM
 * with the reminder on before each test. The alarm test pauses the daily screen while TimeActivity
 * is in front and resumes it afterwards, and the new alarm and icon are checked only after that
 * resume.
 */
package com.quanolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.quanolix.lottery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		AppState.reset();
		// The shadow lists each alarm set through the real service, and tests read these instead
		// of waiting for them to fire.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The only alarm scheduled, checked to repeat daily with "AlarmRepeat" at the next hour:minute. */
	private void assertDailyAlarmAt(int hour, int minute) {
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly one alarm must exist, so setting a new time must replace the old alarm, not add
		// a second one.
		assertEquals(1, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("AlarmRepeat", shadowOf(alarm.operation).getSavedIntent().getAction());
		// The trigger time is read in the default time zone, the same one the hour and minute were
		// chosen in.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// The trigger must fall between now (with one second of slack for time spent in the test)
		// and one day ahead, which means the next time the clock shows that hour and minute.
		assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() - 1000);
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
	}

	private static int iconOf(ImageButton button) {
		// Gives the resource id the button's drawable was loaded from, which can be compared with
		// R.drawable constants.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** The alarm button turns the reminder off, or opens TimeActivity where Done sets a new time. */
	@Test
	public void alarmButtonTurnsReminderOffOrSetsANewTime() {
		ActivityController<DailyActivity> controller = AppState.startDaily();
		// Starting the daily screen alone schedules the default 8:31 reminder.
		assertDailyAlarmAt(8, 31);
		ImageButton alarmButton = (ImageButton) controller.get().findViewById(R.id.alarm_logo);
		assertEquals(R.drawable.alarm_yes_logo, iconOf(alarmButton));

		alarmButton.performClick();
		assertFalse(MyApplication.getInstance().isNotification());
		assertEquals(R.drawable.alarm_no_logo, iconOf(alarmButton));

		// With the reminder off, the same button opens TimeActivity instead of turning the
		// reminder back on.
		alarmButton.performClick();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(TimeActivity.class.getName(), next.getComponent().getClassName());
		controller.pause();
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, next).setup().get();
		TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker1);
		// The picker starts at the stored time.
		assertEquals(8, (int) picker.getHour());
		assertEquals(31, (int) picker.getMinute());
		picker.setHour(21);
		picker.setMinute(5);
		time.findViewById(R.id.btn_Done).performClick();

		assertTrue(time.isFinishing());
		// A time of 21:05 is stored as "21:5:PM": the hour stays in 24-hour form, the minute has
		// no leading zero, and AM or PM is added.
		assertEquals("21:5:PM", MyApplication.getInstance().getAlaramTime_str());
		assertTrue(MyApplication.getInstance().isNotification());
		controller.resume();
		// The 21:05 alarm is checked only after the daily screen resumes.
		assertDailyAlarmAt(21, 5);
		assertEquals(R.drawable.alarm_yes_logo, iconOf(alarmButton));
	}

	@Test
	public void cancelKeepsTheStoredTime() {
		// Built without an intent, the screen still reads the stored default time.
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class).setup().get();
		((TimePicker) time.findViewById(R.id.timePicker1)).setHour(10);

		time.findViewById(R.id.btn_cancel).performClick();

		assertTrue(time.isFinishing());
		assertEquals("8:31:AM", MyApplication.getInstance().getAlaramTime_str());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The alarm's broadcast posts the reminder notification. */
	@Test
	public void alarmBroadcastPostsTheReminder() {
		context.sendBroadcast(new Intent("AlarmRepeat"));
		// Idling the main looper delivers the broadcast to its receiver.
		AppState.idle();

		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("Illinois Lotto Daily", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Get ready to win! Pray for your lucky", notification.extras.getString(Notification.EXTRA_TEXT));
		// The expected date uses the default locale's date format, so it matches only if the app
		// formats the date the same way.
		String today = DateFormat.getDateInstance().format(new Date());
		assertEquals("Number (" + today + ") ", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
	}

	@Test
	public void alarmBroadcastWithTheReminderOffPostsNothing() {
		// With the reminder turned off, the same broadcast must post nothing.
		MyApplication.getInstance().setNotification(false);

		context.sendBroadcast(new Intent("AlarmRepeat"));
		AppState.idle();

		assertEquals(0, notifications().size());
	}

	@Test
	public void clickedBroadcastOpensDailyAndBootSchedulesTheAlarm() {
		context.sendBroadcast(new Intent("Clicked"));
		AppState.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DailyActivity.class.getName(), started.getComponent().getClassName());
		// Opening the daily screen from the "Clicked" broadcast schedules no alarm by itself.
		assertNull(alarms.getNextScheduledAlarm());

		// After a boot broadcast the default 8:31 alarm is scheduled again.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppState.idle();
		assertDailyAlarmAt(8, 31);
	}
}
