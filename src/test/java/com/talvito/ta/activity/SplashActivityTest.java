/*
 * Robolectric test of the first start: the splash writes the station database into the app's
 * databases directory, opens MainActivity and finishes itself.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunCopiesStationDatabaseAndOpensMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash's work runs through the main looper, so the looper is idled before the
		// started screen is read.
		ShadowLooper.idleMainLooper();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(new File(splash.getFilesDir().getParentFile(), "databases/ticketalarm.db").length() > 0);
	}
}
