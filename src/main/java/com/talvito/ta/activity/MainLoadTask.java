package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.talvito.ta.R;

/**
 * Loads the history off the UI thread and shows it as plain text, with a progress bar while it
 * runs.
 */
final class MainLoadTask extends AsyncTask {
	final MainActivity activity;
	final LinearLayout progressView;

	MainLoadTask(MainActivity acti) {
		activity = acti;
		progressView = (LinearLayout) acti.findViewById(R.id.llLoadHistory);
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// Runs on the worker thread, so loadHistory must not touch views.
		return activity.loadHistory();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String res = (String) result;
		progressView.setVisibility(View.GONE);
		activity.historyText.setText(res);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressView.setVisibility(View.VISIBLE);
	}
}
