/*
 * Common base for the app's screens; prepare and handleEvent are empty hooks, and subclasses may
 * override handleEvent, as MainActivity does.
 */
package com.talvito.ta.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected static void prepare() {
		
	}
	
	protected void handleEvent(int which, int id) {
		
	}

}
