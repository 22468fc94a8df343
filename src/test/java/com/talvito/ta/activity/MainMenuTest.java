/*
 * Robolectric tests of the main menu. Exit asks for confirmation and then finishes every open
 * screen. About opens a screen showing the version name and a local page, and the offers button
 * gives a toast.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.talvito.ta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends WithStubServers {

	@Test
	public void exitAsksFirstThenCancelStaysAndOkFinishesEveryScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		shadowOf(main).clickMenuItem(R.id.exit_application);
		// On this dialog the positive button is the one that cancels, so after it the screen is
		// still open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(main.isFinishing());

		shadowOf(main).clickMenuItem(R.id.exit_application);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
		// The about screen built separately finishes too, so exit reaches every screen, not just
		// the one whose menu was used.
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionNameAndOffersButtonRuns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_about);
		Intent started = shadowOf(main).getNextStartedActivity();
		// The about screen is built from the intent the menu item started, so it sees exactly what
		// that intent carries.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
		assertEquals("file:///android_asset/about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());

		main.findViewById(R.id.offer_btn).performClick();
		assertEquals("offers: ad SDK stand-in, no offers", ShadowToast.getTextOfLatestToast());
	}
}
