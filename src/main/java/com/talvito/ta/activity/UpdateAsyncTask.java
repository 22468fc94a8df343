/*
 * Runs UpdateManager.checkUpdate off the main thread while MainActivity's progress layout is
 * visible. On the main thread it then hides the layout and passes the result string to
 * processUpdate.
 */
package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.talvito.ta.R;
import com.talvito.util.update.UpdateManager;

public class UpdateAsyncTask extends AsyncTask {
    final LinearLayout progressLayout;
    final MainActivity activity;
    UpdateManager updateManager;

    @Override
    protected Object doInBackground(Object... objects) {
        return updateManager.checkUpdate();
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        String result = (String) resultObj;
        progressLayout.setVisibility(View.GONE);
        updateManager.processUpdate(activity, result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 添加异步任务进度提示
     */
    protected UpdateAsyncTask(MainActivity owner) {
        super();

        this.activity = owner;
        this.updateManager = new UpdateManager(activity);

        // The layout comes from the owner's view tree, so construct the task only after
        // MainActivity has set its content view.
        progressLayout = (LinearLayout) owner.findViewById(R.id.progressbar_layout);
    }


}
