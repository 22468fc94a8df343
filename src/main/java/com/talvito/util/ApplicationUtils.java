/*
 * Static helpers that set system audio volume through AudioManager and install a custom window
 * title bar. restoreSystemVolume reads volume settings carried as Intent extras and passes them to
 * setSystemVolume.
 */
package com.talvito.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.Window;

import com.talvito.ta.Constants;

public class ApplicationUtils {

	/**
	 * Restore system volume.
	 * 
	 * @param context
	 * @param intent
	 */
	public static void restoreSystemVolume(Context context, Intent intent) {
		/* restore volume. */
		int currentVolume = intent.getIntExtra("currentVolume", -1);
		// A missing currentVolume extra reads as -1, so the volume only changes when the sender
		// stored one.
		if (currentVolume != -1) {
			String currentRingerType = intent.getStringExtra("currentRingerType");
			setSystemVolume(context, Constants.STREAM_TYPE.get(currentRingerType), currentVolume);
		}
	}

	/**
	 * Set system ring setting.
	 * 
	 * @param context
	 * @param streamType
	 * @param volume
	 */
	public static void setSystemVolume(Context context, int streamType, int volume) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 applies the change without showing the volume UI.
		am.setStreamVolume(streamType, volume, 0);
	}
	
	/**
	 * Set up custom titlebar.
	 * 
	 * @param activity
	 * @param layoutResID
	 */
	public static void setTitleBar(final Activity activity, int layoutResID) {
		// The custom title feature must be requested before setContentView, or Android rejects it.
		// The same layout id then serves both as content and as title.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		activity.setContentView(layoutResID);

		/* extend window feature title bar. */
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutResID);
	}
}
