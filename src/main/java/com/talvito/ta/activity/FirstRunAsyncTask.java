/*
 * Does first-run setup off the main thread. It creates the database through DBHelper and copies
 * every file in the assets folder shared_prefs into the app's own shared_prefs directory. It then
 * marks the first run done, clears the update flag, stores today's date as the update check date
 * and calls UpdateManager.deleteExistApk. Back on the main thread, it sends message 1000 to the
 * splash handler with no delay.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.talvito.ta.Constants;
import com.talvito.ta.dao.DBHelper;
import com.talvito.util.FileUtils;
import com.talvito.util.update.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class FirstRunAsyncTask extends AsyncTask {
    final SplashActivity activity;

    @Override
    protected Object doInBackground(Object... objects) {
        AssetManager am = null;

        // The prefs directory is the parent of getFilesDir plus shared_prefs, so <app>/files gives
        // <app>/shared_prefs.
        String prefsDirPath = activity.getFilesDir().getParentFile().getPath() + File.separator + "shared_prefs";

        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.createDataBase();
        //copy 数据库和sharepreference
        File f = new File(prefsDirPath);
        if (!f.exists()) {
            f.mkdir();
        }
        // An IOException stops the copying of the remaining files, but the flags below are still
        // written.
        try {
            am = activity.getAssets();
            String sps[] = am.list("shared_prefs");
            for(String sp : sps) {
                InputStream is = am.open("shared_prefs" + File.separator + sp);
                OutputStream os = new FileOutputStream(prefsDirPath + File.separator + sp);
                FileUtils.copyfile(is, os);
            }
        } catch (IOException e) {

        }
        // 更新firstrun
        SharedPreferences.Editor prefEditor = activity.getSharedPreferences("first_run", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("isFirstRun", false);
        prefEditor.putBoolean("isNeededUpdate", false);
        // 首次运行强制更新判断配置
        prefEditor.putString("isNeededUpdateCheckDate", Constants.formatYMD.format(new Date()));
        prefEditor.commit();

        // 删除更新文件
        UpdateManager.deleteExistApk();

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.handler.sendEmptyMessageDelayed(1000, 0);
    }


    protected FirstRunAsyncTask(SplashActivity owner) {
        super();

        this.activity = owner;
    }
}
