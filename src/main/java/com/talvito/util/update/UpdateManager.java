/*
 * Checks the update server named by the update_url string for a newer version, shows the result
 * dialogs, downloads the new apk through DownloadManager and installs it once the download is
 * complete. The server answers JSON: versionCode, versionName and apkUrl.
 */
package com.talvito.util.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talvito.ta.Constants;
import com.talvito.ta.R;
import com.talvito.ta.activity.MainActivity;
import com.talvito.ta.receiver.DownloadCompleteReceiver;
import com.talvito.util.CalendarUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class UpdateManager {

	private static final String APK_NAME = "ticketalarm.apk";

	private final Context context;
	/** The server's last answer, or null before a successful check. */
	Map updateInfo;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns "Y" when the server offers a newer version, "N" when not, "network" when it cannot be
	 * reached and "timeout" when it does not answer in time.
	 */
	public String checkUpdate() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.update_url)).openConnection();
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);
			InputStream in = conn.getInputStream();
			updateInfo = new ObjectMapper().readValue(in, Map.class);
			in.close();
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return ((Number) updateInfo.get("versionCode")).intValue() > versionCode ? "Y" : "N";
		} catch (SocketTimeoutException e) {
			return "timeout";
		} catch (Exception e) {
			return "network";
		}
	}

	public void processUpdate(MainActivity activity, String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if ("Y".equals(result)) {
			showUpdateConfirmDialog(updateInfo);
			return;
		} else if ("N".equals(result)) {
			builder.setMessage(R.string.update_no).setPositiveButton(R.string.btn_confirm, null);
		} else if ("timeout".equals(result)) {
			Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.update_timeout_url)));
			builder.setTitle(R.string.update_timeout_title).setMessage(R.string.update_timeout_message)
					.setPositiveButton(R.string.update_timeout_open_btn, new StartActivityListener(activity, open))
					.setNegativeButton(R.string.update_timeout_cancel_btn, null);
		} else {
			Intent settings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			builder.setTitle(R.string.update_network_title).setMessage(R.string.update_network_message)
					.setPositiveButton(R.string.update_network_set_btn, new StartActivityListener(activity, settings))
					.setNegativeButton(R.string.update_network_cancel_btn, null);
		}
		builder.create().show();
	}

	/** Due once a day: true when the last check was before today. */
	public boolean isNeededToCheck(Date lastCheckDate) {
		return lastCheckDate.before(CalendarUtils.today().getTime());
	}

	public String isNeededUpdate(Context context) {
		String result = checkUpdate();
		return "Y".equals(result) || "N".equals(result) ? result : null;
	}

	/** Marks the update as pending, which turns the menu's update icon red, and dates the check. */
	public void saveUpdateState() {
		context.getSharedPreferences("first_run", Context.MODE_PRIVATE).edit().putBoolean("isNeededUpdate", true)
				.putString("isNeededUpdateCheckDate", Constants.formatYMD.format(new Date())).commit();
	}

	public void showUpdateConfirmDialog(Map info) {
		new AlertDialog.Builder(context).setTitle(R.string.update_confirm_title)
				.setMessage(context.getString(R.string.update_confirm_message, info.get("versionName")))
				.setPositiveButton(R.string.update_confirm_update_btn, new DownloadListener(this, (String) info.get("apkUrl")))
				.setNegativeButton(R.string.update_confirm_cancel_btn, null).create().show();
	}

	/** Starts the download; the receiver installs the apk when DownloadManager reports it done. */
	void download(String apkUrl) {
		deleteExistApk();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
		long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		context.getApplicationContext().registerReceiver(new DownloadCompleteReceiver(id),
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
	}

	public static void deleteExistApk() {
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME).delete();
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
