/*
 * Runs an update check off the UI thread and, if an update is needed, shows a confirmation dialog
 * on the UI thread. The background step reads the last check date from the "first_run" preferences
 * and asks UpdateManager whether a check is due. Only if it is due does it ask whether an update
 * is needed. On "Y" it saves the update state and keeps UpdateManager's update info in a field,
 * which onPostExecute then passes to the dialog.
 */
package com.talvito.util.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talvito.util.CalendarUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/**
 * <p>
 * 后台检查APK是否需要更新，需要时弹出更新确认对话框
 * </p>
 */
public class CheckNeededUpdateAsyncTask extends
	AsyncTask
{
    private Context context;
    private UpdateManager updateManager;

    private Map updateParams;

    public CheckNeededUpdateAsyncTask(Context context)
    {
	this.context = context;
	updateManager = new UpdateManager(context);
    }

    @Override
    protected Object doInBackground(Object... params) {
	return checkUpdate();
    }

    /**
     * <p>
     * 检查APK是否需要/可以更新
     * </p>
     * 
     * @return Y代表要更新，N代表不用，未检查时为null
     */
    private String checkUpdate()
    {
	String isNeededUpdate = null;
	SharedPreferences sp = 
	    context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
	try
	{
	    Date lastCheckDate = 
		CalendarUtils.parseYmd(sp.getString("isNeededUpdateCheckDate", null));
	    if (updateManager.isNeededToCheck(lastCheckDate))
	    {
		isNeededUpdate = updateManager.isNeededUpdate(context);
		if ("Y".equals(isNeededUpdate))
		{
		    //保存更新信息
		    updateManager.saveUpdateState();
		    // This field is written on the background thread and read in onPostExecute, so it is
		    // only set when the result is "Y" and the dialog is shown.
		    updateParams = updateManager.updateInfo;
		}
	    }
	}
	catch (ParseException e)
	{
	    //do nothing
	}
	// Stays null when no check was due or the stored date failed to parse, and onPostExecute then
	// shows nothing.
	return isNeededUpdate;
    }

    @Override
    protected void onPostExecute(Object result)
    {
	String updateReturn = (String) result;
	if ("Y".equals(updateReturn))
	{
	    updateManager.showUpdateConfirmDialog(this.updateParams);
	}
    }

}
