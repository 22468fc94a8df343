package com.talvito.ta;

import java.util.HashMap;

/**
 * Values match Android AudioManager stream types: alarm 4, notification 5, ring 2, music 3.
 */
final class StreamTypeMap extends HashMap<String, Integer> {

	StreamTypeMap() {
		put("alarm", 4);
		put("notification", 5);
		put("ringtone", 2);
		put("music", 3);
	}

}
