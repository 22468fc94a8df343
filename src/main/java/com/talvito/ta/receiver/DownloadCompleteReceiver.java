/*
 * Reacts to the download-complete broadcast for the one download id given at construction: if that
 * download succeeded, it records in the first_run preferences that an update was applied and
 * today's check date, then hands the downloaded file to the installer.
 */
package com.talvito.ta.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.talvito.ta.Constants;
import com.talvito.util.update.UpdateManager;

import java.io.File;
import java.util.Date;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	private long downloadId = -1;

	public DownloadCompleteReceiver(long downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// Filtering by both the id and successful status means a failed or unrelated download
			// gives an empty cursor, so nothing is written or installed.
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			query.setFilterById(downloadId);
			Cursor cursor = downloadManager.query(query);
			if (cursor.moveToFirst()) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isFirstRun", false);
				editor.putBoolean("isFirstRunAfterUpdate", true);
				editor.putBoolean("isNeededUpdate", false);
				editor.putString("isNeededUpdateCheckDate", Constants.formatYMD.format(new Date()));
				editor.commit();
				String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				File file = new File(filePath.replace("file://", ""));
				UpdateManager.installApk(context, file);
			}
			cursor.close();
		}
	}
}
