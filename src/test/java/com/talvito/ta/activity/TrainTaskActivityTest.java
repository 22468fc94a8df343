/*
 * Robolectric tests of the seat watch screen, in which the test plays the host by running each
 * service the app starts, in order. A watch on a train without seats schedules an alarm. Once the
 * server reports seats, the alarm run leads to a notification with vibration and sound whose tap
 * reopens the watch, and stopping the watch cancels the alarm. A train that already has seats is
 * listed at once with no service started, and a sound that cannot be played still notifies and
 * restores the alarm volume.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.widget.ListView;

import com.talvito.ta.Constants.Action;
import com.talvito.ta.R;
import com.talvito.ta.dao.DBHelper;
import com.talvito.ta.receiver.AlarmReceiver;
import com.talvito.ta.service.AlarmService;
import com.talvito.ta.service.NotificationService;
import com.talvito.ta.vo.Setting;
import com.talvito.ta.vo.Train;
import com.talvito.util.MediaPlayerUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainTaskActivityTest extends WithStubServers {

	/**
	 * Read when the test instance is made, before any test changes the zone, so restoreZone can
	 * put the default zone back after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void watchWithoutSeatsSetsTheAlarmWhoseRunNotifiesWhenSeatsAppearAndStopCancelsIt() throws Exception {
		// AlarmService does not query from 23:00 to 06:00: put the local clock at noon
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		// The offset above is 12 minus the UTC hour: at 03 UTC it is GMT+9 and at 20 UTC it is
		// GMT-8, so the local hour reads 12 either way.
		Application app = RuntimeEnvironment.getApplication();
		// a phone whose ringer is not silent, and a notification sound it can play
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Registers the default notification sound as known media lasting 3000 ms, so the player
		// can start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new MediaInfo(3000, 0));
		TrainTaskActivity task = startWatch(1); // G7, no seats

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// runService also asserts that starting the watch started AlarmService; after that run, an
		// alarm must be scheduled.
		runService(AlarmService.class);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertNotNull(alarm);
		// The alarm falls about five minutes ahead, the frequency picked in startWatch, with one
		// minute of slack.
		assertEquals(5 * 60000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60000);

		String date = task.dateText.getText().toString();
		servers.tickets.setRemaining(date, "G7", "ze_num", 5);
		// The alarm's saved intent is delivered to AlarmReceiver by hand. The receiver starts
		// AlarmService, which now finds seats and starts NotificationService.
		new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		runService(AlarmService.class);
		runService(NotificationService.class);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("您关注的车次有余票了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notification.vibrate);
		assertTrue(MediaPlayerUtils.getInstance().isPlaying());

		// The notification's tap intent rebuilds the watch: the train text with a trailing space,
		// the seat class and the train in the list.
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		TrainTaskActivity restored = Robolectric.buildActivity(TrainTaskActivity.class, reopen).setup().get();
		assertEquals("G7 ", restored.trainNoText.getText().toString());
		assertEquals("二等座", restored.seatText.getText().toString());
		ListView listed = restored.findViewById(R.id.selected_trains_task);
		assertEquals("G7", ((Train) listed.getAdapter().getItem(0)).getStation_train_code());

		// Stopping starts AlarmService once more, and that run leaves no alarm scheduled.
		restored.findViewById(R.id.stop_task_button).performClick();
		runService(AlarmService.class);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void aSoundThePhoneCannotPlayStillNotifiesAndPutsTheAlarmVolumeBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// whatever an earlier test played is stopped; then a player that has played nothing, and no media known for the sound
		MediaPlayerUtils.getInstance().stop();
		// Reflection swaps a fresh player into the static field named player.
		Field player = MediaPlayerUtils.class.getDeclaredField("player");
		player.setAccessible(true);
		player.set(null, new MediaPlayer());
		ShadowMediaPlayer.resetStaticState();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// The alarm stream is set to 2 so the test can check that the service puts it back after
		// trying the sound.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		// as AlarmService hands it on when seats appear
		Setting setting = new Setting();
		setting.setSound(true);
		Intent seats = new Intent(app, NotificationService.class).setAction(Action.start.toString()).putExtra("setting", setting);
		Robolectric.buildIntentService(NotificationService.class, seats).create().handleIntent();
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
		assertFalse(MediaPlayerUtils.getInstance().isPlaying());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
	}

	/** Fills the watch form from 济南西 to 上海虹桥 for one train of the list, 二等座, every 5 minutes, vibrate and sound, and starts it. */
	private static TrainTaskActivity startWatch(int train) {
		new DBHelper(RuntimeEnvironment.getApplication()).createDataBase();
		TrainTaskActivity task = Robolectric.buildActivity(TrainTaskActivity.class).setup().get();
		pick(task, R.id.start_task, "济南");
		pick(task, R.id.end_task, "虹桥");
		task.findViewById(R.id.ticket_train_linear_layout_task).performClick();
		choose(train);
		task.findViewById(R.id.ticket_seat_linear_layout_task).performClick();
		choose(3);
		task.findViewById(R.id.frequency_linear_layout_task).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		task.vibrateCheck.setChecked(true);
		task.soundCheck.setChecked(true);
		task.findViewById(R.id.start_task_button).performClick();
		ShadowLooper.idleMainLooper();
		return task;
	}

	@Test
	public void trainsWithSeatsAreListedAtOnceAndATapShowsTheirPrices() {
		TrainTaskActivity task = startWatch(0); // G1, seats left
		// With seats already left, the activity answers at once: a toast, no service started, and
		// the train listed.
		assertEquals("所选车次已有余票", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		ListView listed = task.findViewById(R.id.selected_trains_task);
		assertEquals("G1", ((Train) listed.getAdapter().getItem(0)).getStation_train_code());

		shadowOf(listed).performItemClick(0);
		ShadowLooper.idleMainLooper();
		ListView prices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price_list);
		// In this price dialog the seats-left column shows 有 rather than a count.
		assertEquals("有", text(row(prices, 3), R.id.train_price_item_rest));
		assertEquals("¥419.5", text(row(prices, 3), R.id.train_price_item_price));
	}

	/** Checks one item of the latest multi-choice dialog and confirms it. */
	private static void choose(int item) {
		// Idling first lets the dialog opened by the preceding click be shown, so
		// getLatestAlertDialog returns it.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Plays the host: runs the service intent the app last started. */
	private static void runService(Class<? extends IntentService> service) {
		// getNextStartedService takes one recorded start per call, so calls must follow the order
		// in which the app started services; the assert fails if another service came next.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so its effects are in place
		// when this returns.
		Robolectric.buildIntentService(service, intent).create().handleIntent();
	}
}
