/*
 * Maps the day-difference strings "0", "1" and "2" to fixed arrival labels for the train list.
 */
package com.talvito.ta.activity;

import java.util.HashMap;

final class SearchDayDifferenceMap extends HashMap {
    final SearchTrainListAdapter adapter;

    SearchDayDifferenceMap(SearchTrainListAdapter adapter) {
        this.adapter = adapter;
        put("0", "当日到达");
        put("1", "次日到达");
        put("2", "两日到达");
    }
}
