/*
 * Gathers shared constants: preference key strings, an Action enum that renders as its numeric
 * code, a map from stream name to stream type, and a year-month-day date formatter.
 */
package com.talvito.ta;

import java.text.SimpleDateFormat;
import java.util.Map;

public final class Constants {

    public enum Action {
        start(1), stop(2);

        private int value;

        Action(int v) {
            value = v;
        }

        /**
         * Yields the numeric code instead of the constant name, so stop prints as "2" and start
         * prints as "1".
         */
        public final String toString() {
            return String.valueOf(value);
        }
    }

    public static final String SHARED_PREFS = "shared_prefs";
    public static final String IS_FIRST_RUN = "isFirstRun";
    public static final String IS_FIRST_RUN_AFTER_UPDATE = "isFirstRunAfterUpdate";
    public static final String MAIN_FROM_BOOT = "mainFromBoot";
    public static final String FIRST_RUN = "first_run";
    public static final String APP = "app";
    public static final String APP_DEFAULT = "app_default";
    public static final String TIM = "tim";
    /**
     * Map from stream name to an Integer stream type, filled once in the StreamTypeMap
     * constructor.
     */
    public static final Map<String, Integer> STREAM_TYPE = new StreamTypeMap();
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
     * hyphens.
     */
    public static final SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");

}
