/*
 * Shows the app's single notification, id 0, for three kinds of request: hide cancels it, show
 * posts a plain message such as the maintenance notice, and any other action posts the
 * tickets-found alert built from the intent's Setting, optionally with lights, vibration and a
 * ringtone. Each posting path has a Notification.Builder branch for Jelly Bean and later and a
 * field-filled Notification branch for Honeycomb up to Jelly Bean; below Honeycomb nothing is
 * posted. buildNotificationConfig turns the Setting into a NotificationConfig, playRingtone plays
 * the sound through the shared MediaPlayerUtils, and createLaunchIntent makes a tap open
 * TrainTaskActivity.
 */
package com.talvito.ta.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.talvito.ta.Constants;
import com.talvito.ta.R;
import com.talvito.ta.activity.TrainTaskActivity;
import com.talvito.ta.vo.NotificationConfig;
import com.talvito.ta.vo.Setting;
import com.talvito.util.MediaPlayerUtils;

public class NotificationService extends IntentService {

	private NotificationManager notificationManager;
	private AudioManager audioManager;
	/**
	 * Captured in buildNotificationConfig from the alarm stream before any sound plays; read only
	 * by the Honeycomb branch's log line.
	 */
	private String currentRingerType = null;
	private int currentVolume = -1;
	/**
	 * Replaced with a new builder before each post, so options from an earlier notification don't
	 * carry over.
	 */
	private Notification.Builder builder;
	
	/**
	 * Shared instance; playRingtone sets its context, stream and volume before each play.
	 */
	private MediaPlayerUtils mediaPlayer;
	

	public NotificationService() {
		super(NotificationService.class.getSimpleName() + "(IntentService)");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		builder = new Notification.Builder(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mediaPlayer = MediaPlayerUtils.getInstance();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		
		if ("hide".equals(action)) {
			// Id 0 is the only id this service posts under, so this clears whichever message or
			// alert is showing.
			notificationManager.cancel(0);
		} else if ("show".equals(action)) {
			String message = intent.getStringExtra("message");
			PendingIntent pendingIntent = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Passing null gives a launch intent with no extras, so a tap opens the activity
                // without a Setting or train list.
                pendingIntent = PendingIntent.getActivity(this, 0, createLaunchIntent(null), PendingIntent.FLAG_UPDATE_CURRENT);
                
                builder = new Notification.Builder(this);
				builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo_24).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_24))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true);

				CharSequence title = getString(R.string.app_name);
				CharSequence text = message;

				builder.setContentTitle(title);
				builder.setContentText(text);
				// Cancelling before notifying under the same id 0 removes the previous
				// notification so a fresh one is posted.
				notificationManager.cancel(0);
				Notification notification = builder.build();
				notificationManager.notify(0, notification);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pendingIntent = PendingIntent.getActivity(this, 0, createLaunchIntent(null), PendingIntent.FLAG_UPDATE_CURRENT);

				// Below Jelly Bean Builder.build() is unavailable, so the Notification fields are
				// filled in directly.
				Notification notification = new Notification();
				notification.contentIntent = pendingIntent;
				notification.icon = R.drawable.logo_24;
				notification.largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_24);
				notification.when = System.currentTimeMillis();
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.extras.putCharSequence(Notification.EXTRA_TITLE, getString(R.string.app_name));
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
				notificationManager.cancel(0);
				notificationManager.notify(0, notification);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                NotificationConfig notificationConfig = buildNotificationConfig(intent);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, createLaunchIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);
                
                builder = new Notification.Builder(this);
                builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo_24).setLargeIcon(notificationConfig.getLargeIcon())
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true);

                CharSequence title = notificationConfig.getContentTitle();
                CharSequence text = notificationConfig.getContentText();

                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setTicker(notificationConfig.getTicker());

                // Lights are requested only when the Setting asks for them and the screen is off:
                // green, 300 ms on, 1000 ms off.
                if (notificationConfig.isLight() && !((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
                    builder.setLights(Color.GREEN, 300, 1000);
                }

                // Sound plays only if the ring stream isn't at zero and a default notification
                // sound was found; a Setting with sound off never calls setSound.
                if (!isSilent() && notificationConfig.getSound() != null) {
                    String ringerType = notificationConfig.getRingerType();
                    // STREAM_TYPE turns the ringer type name into an AudioManager stream;
                    // buildNotificationConfig always picks "alarm".
                    Integer streamType = Constants.STREAM_TYPE.get(ringerType);

                    int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
                    // The configured volume is capped at the stream maximum, e.g. 5 against a
                    // maximum of 7 stays 5, against a maximum of 4 becomes 4.
                    int volume = (notificationConfig.getVolume() <= streamMaxVolume) ? notificationConfig.getVolume() : streamMaxVolume;

                    Boolean isDefault = notificationConfig.isDefault();
                    String ringerUri = notificationConfig.getRingerUri();
                    // The sound comes from the media player, not from the notification, since
                    // setSound is never called on the builder.
                    playRingtone(streamType, volume, isDefault, ringerUri);
                }
                // A Setting without vibration leaves the pattern null, so no vibration is set.
                long[] vibrate = notificationConfig.getVibrate();
                if (vibrate != null) {
                    builder.setVibrate(vibrate);
                }
                notificationManager.cancel(0);
                Notification notification = builder.build();
                notificationManager.notify(0, notification);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                NotificationConfig notificationConfig = buildNotificationConfig(intent);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, createLaunchIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);

                CharSequence title = notificationConfig.getContentTitle();
                CharSequence text = notificationConfig.getContentText();

                Notification notification = new Notification();
                notification.contentIntent = pendingIntent;
                notification.icon = R.drawable.logo_24;
                notification.largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_24);
                notification.when = System.currentTimeMillis();
                notification.tickerText = notificationConfig.getTicker();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
                notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
                
                // Same light rule as the builder branch, expressed through the LED fields and
                // FLAG_SHOW_LIGHTS.
                if (notificationConfig.isLight() && !((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
                    notification.ledARGB = Color.GREEN;
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 1000;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                }
                long[] vibrate = notificationConfig.getVibrate();
                if (vibrate != null) {
                    notification.vibrate = vibrate;
                }
                if (!isSilent() && notificationConfig.getSound() != null) {
                    String ringerType = notificationConfig.getRingerType();
                    Integer streamType = Constants.STREAM_TYPE.get(ringerType);

                    int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
                    int volume = (notificationConfig.getVolume() <= streamMaxVolume) ? notificationConfig.getVolume() : streamMaxVolume;

                    Log.i("ringerType=" , ringerType + ", streamType=" + streamType +
                            ", volume(target)=" + volume +
                            ", volume(before)=" + audioManager.getStreamVolume(streamType) +
                            ", current volume=" + currentVolume +
                            ", currentRingerType=" + currentRingerType);

                    Boolean isDefault = notificationConfig.isDefault();
                    String ringerUri = notificationConfig.getRingerUri();
                    playRingtone(streamType, volume, isDefault, ringerUri);
                }

                notificationManager.cancel(0);
                notificationManager.notify(0, notification);
            }
		}
	}

    /**
     * Maps the Setting's sound, vibrate and light switches onto a NotificationConfig with a fixed
     * title, text, ticker and icon.
     */
    private NotificationConfig buildNotificationConfig(Intent intent) {
        Setting setting = (Setting) intent.getSerializableExtra("setting");

        //设置图片,通知标题,提示方式等属性
        NotificationConfig notificationConfig = new NotificationConfig();
        notificationConfig.setContentTitle(getString(R.string.app_name));
        notificationConfig.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_24));

        // A Setting with sound off marks the config silent and skips the ringer type, sound URI
        // and volume entirely.
        boolean silent = !setting.isSound();
        notificationConfig.setSilent(silent);

        if (!silent) {
            String ringerType = "alarm";
            notificationConfig.setRingerType(ringerType);

            // The device's default notification sound is used; if none is set, no sound URI is
            // recorded and no ringtone plays, though the volume is still set.
            Uri systemSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (systemSoundUri != null) {
                notificationConfig.setSound(systemSoundUri);
                notificationConfig.setRingerUri(systemSoundUri.toString());
                int streamType = Constants.STREAM_TYPE.get(ringerType);

                currentRingerType = ringerType;
                // Stores the alarm stream's present volume in the service's fields, which outlive
                // this call.
                currentVolume = audioManager.getStreamVolume(streamType);
            }
            // Fixed target volume of 5, capped later at the stream's maximum in onHandleIntent.
            notificationConfig.setVolume(5);
        }

        if (setting.isVibrate()) {
            // Android vibration patterns alternate delay and on-time in milliseconds: wait 1 s,
            // buzz 1 s, pause 1 s, buzz 1 s.
            notificationConfig.setVibrate(new long[]{1000, 1000, 1000, 1000});
        } else {
            notificationConfig.setVibrate(null);
        }

        notificationConfig.setLight(setting.isLight());
        notificationConfig.setContentText(getString(R.string.msg_content));
        notificationConfig.setTicker(getString(R.string.msg_ticker));
        return notificationConfig;
    }

    /**
     * Sets the shared player's context, stream and volume first, then plays by file descriptor
     * when isDefault is true or by the parsed URI otherwise.
     */
    private void playRingtone(int streamType, int volume, Boolean isDefault, String ringerUri) {
        mediaPlayer.setContext(NotificationService.this).
                setStreamType(streamType).
                setVolumeInAm(volume);
        if (isDefault) {
            mediaPlayer.playFD(ringerUri);
        } else {
            mediaPlayer.play(NotificationService.this, Uri.parse(ringerUri));
        }
    }

    private boolean isSilent() {
        // Treats a zero ring-stream volume as silent mode, even though the ringtone plays on the
        // stream given by the ringer type.
        return audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0;
    }
    
    private Intent createLaunchIntent(Intent intent) {
    	Intent launchIntent = new Intent(this, TrainTaskActivity.class);
    	// CLEAR_TOP removes activities above an existing TrainTaskActivity so the tap returns to
    	// it instead of stacking another.
    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	if (intent != null) {
    		// Copies the Setting and train list from the request so the activity can show the
    		// matching results.
    		launchIntent.putExtra("setting", intent.getSerializableExtra("setting"));
    		launchIntent.putExtra("list", intent.getSerializableExtra("list"));
		}
    	return launchIntent;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
