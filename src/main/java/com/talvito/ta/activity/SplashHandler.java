/*
 * Forwards each message to SplashActivity.mCountForFinish while the activity is still reachable.
 * The WeakReference lets the activity be collected while messages are pending, and after that
 * messages are ignored.
 */
package com.talvito.ta.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler {
	private final WeakReference activityRef;

	public SplashHandler(SplashActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final SplashActivity activity = (SplashActivity) activityRef.get();
		if (activityRef.get() != null) {
			activity.mCountForFinish();
			super.handleMessage(msg);
		}
	}
}
