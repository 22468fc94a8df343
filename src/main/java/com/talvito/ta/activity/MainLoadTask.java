package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.talvito.ta.R;

/**
 * Runs the punctuality query off the UI thread and shows its answer as plain text, with a progress bar while it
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
		// Runs on the worker thread, so searchTrains must not touch views.
		return activity.searchTrains();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		progressView.setVisibility(View.GONE);
		activity.errorText.setText((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressView.setVisibility(View.VISIBLE);
	}
}
