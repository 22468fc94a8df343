/*
 * Runs DBHelper.createDataBase off the main thread, then clears "isFirstRunAfterUpdate" so that
 * SplashActivity does not start this task again. Finally it sends message 1000 to the splash
 * handler with no delay.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talvito.ta.dao.DBHelper;

public class FirstRunUpdateAsyncTask extends AsyncTask{
    final SplashActivity activity;

    @Override
    protected Object doInBackground(Object... objects) {
        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.createDataBase();
        // 更新firstrun
        SharedPreferences.Editor prefEditor = activity.getSharedPreferences("first_run", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("isFirstRunAfterUpdate", false);
        prefEditor.commit();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.handler.sendEmptyMessageDelayed(1000, 0);
    }


    protected FirstRunUpdateAsyncTask(SplashActivity owner) {
        super();

        this.activity = owner;

    }

}
