/*
 * Tests the app's update check against the stub update server. By default that server offers
 * version code 1, "1.0", and the daily check is marked as already done today. Each test triggers a
 * check in one of two ways. It either clicks the menu's update item or backdates the stored check
 * day before the activity starts. It then idles the main looper so the resulting dialog can be
 * read. The download is played out by hand: the test fetches the enqueued URL itself, marks the
 * request successful, broadcasts completion and reads the install intent.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.talvito.stubs.StubServers;
import com.talvito.ta.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends WithStubServers {

	@Test
	public void sameVersionFromTheMenuShowsNoUpdate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_update);
		ShadowLooper.idleMainLooper();
		assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unreachableUpdateServerFromTheMenuShowsTheNetworkDialog() {
		// Only the update server is stopped, so the check cannot reach it while the other stubs
		// keep running.
		servers.update.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_update);
		ShadowLooper.idleMainLooper();
		assertEquals("网络不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void newerVersionOnTheDailyCheckIsConfirmedDownloadedAndInstalled() throws Exception {
		byte[] apk = { 'P', 'K', 3, 4, 2 };
		// The default servers bind the same fixed ports, so they must be closed before a set
		// offering version code 2, "2.0", can start.
		servers.close();
		servers = new StubServers(2, "2.0", apk);
		Context app = RuntimeEnvironment.getApplication();
		// An old date differs from today, unlike the value stored before each test; commit()
		// writes it before the activity is set up.
		app.getSharedPreferences("first_run", Context.MODE_PRIVATE).edit().putString("isNeededUpdateCheckDate", "2000-01-01").commit();

		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本 2.0 可以更新，现在下载吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// the device's download: fetch the enqueued URL into the destination, then report it done
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(downloads).getRequest(0); // the first download enqueued
		File apkFile = new File(shadowOf(request).getDestination().getPath());
		// Files.write fails when the parent directory is missing.
		apkFile.getParentFile().mkdirs();
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.write(apkFile.toPath(), in.readAllBytes());
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		ShadowLooper.idleMainLooper();

		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Matching bytes show the apk went from the stub server through the download to the file
		// the install intent points at.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
