/*
 * Maps the day-difference codes "0", "1" and "2" to arrival labels for TrainListAdapter; any other
 * code has no entry.
 */
package com.talvito.ta.activity;

import java.util.HashMap;

final class DayDifferenceMap extends HashMap {
	final TrainListAdapter adapter;

	DayDifferenceMap(TrainListAdapter adapter) {
		this.adapter = adapter;

		put("0", "当日到达");
		put("1", "次日到达");
		put("2", "两日到达");
	}
}
