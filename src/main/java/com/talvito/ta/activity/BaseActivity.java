/*
 * Common base for the app's screens; prepare and handleEvent are empty hooks, and subclasses may
 * override handleEvent, as MainActivity does. Every open screen is kept in a list so that
 * exitApplication can finish them all.
 */
package com.talvito.ta.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
	
	private static final List<Activity> openActivities = new ArrayList<Activity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openActivities.add(this);
	}
	
	@Override
	protected void onDestroy() {
		openActivities.remove(this);
		super.onDestroy();
	}
	
	static void exitApplication() {
		for (Activity activity : new ArrayList<Activity>(openActivities)) {
			activity.finish();
		}
	}
	
	protected static void prepare() {
		
	}
	
	protected void handleEvent(int which, int id) {
		
	}

}
