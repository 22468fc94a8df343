package com.talvito.ta;

import android.media.AudioManager;

import java.util.HashMap;

/**
 * Maps each stream name to its AudioManager stream type.
 */
final class StreamTypeMap extends HashMap<String, Integer> {

	StreamTypeMap() {
		put("alarm", AudioManager.STREAM_ALARM);
		put("notification", AudioManager.STREAM_NOTIFICATION);
		put("ringtone", AudioManager.STREAM_RING);
		put("music", AudioManager.STREAM_MUSIC);
	}

}
