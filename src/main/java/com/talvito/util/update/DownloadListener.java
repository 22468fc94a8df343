/*
 * Starts the apk download through UpdateManager when the update button is pressed. It uses the
 * link fixed when the dialog was built and ignores which button was pressed.
 */
package com.talvito.util.update;

import android.content.DialogInterface;

/**
 * The confirm dialog's update button: downloads the offered apk.
 */
final class DownloadListener implements DialogInterface.OnClickListener {
	private final UpdateManager updateManager;
	private final String apkUrl;

	DownloadListener(UpdateManager updateManager, String apkUrl) {
		this.updateManager = updateManager;
		this.apkUrl = apkUrl;
	}

	public void onClick(DialogInterface dialog, int which) {
		updateManager.download(apkUrl);
	}
}
