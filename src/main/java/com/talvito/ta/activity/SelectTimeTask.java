/*
 * Runs the activity's selectTime off the UI thread with the loading layout shown. A result
 * starting with "error:" becomes a toast and moves focus to the from-station field. Any other
 * result refreshes the train list adapter.
 */
package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvito.ta.R;

final class SelectTimeTask extends AsyncTask {
    final TrainActivity activity;
    final LinearLayout loadingLayout;

    SelectTimeTask(TrainActivity activity) {
        this.activity = activity;
        loadingLayout = (LinearLayout) activity.findViewById(R.id.loadingLayout);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // selectTime must return a String, since onPostExecute casts the result to one.
        return activity.selectTime();
    }

    @Override
    protected final void onPostExecute(Object result) {
        loadingLayout.setVisibility(View.GONE);
        if (((String) result).startsWith("error:")) {
            Toast.makeText(activity, ((String) result).replace("error:", ""), Toast.LENGTH_SHORT).show();
            activity.fromStation.requestFocus();
            return;
        }
        activity.trainAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        loadingLayout.setVisibility(View.VISIBLE);
    }
}
