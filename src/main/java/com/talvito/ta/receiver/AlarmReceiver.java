/*
 * Relays an alarm broadcast to AlarmService, passing on the broadcast's action and its serialized
 * Setting so the service handles the same request the alarm was scheduled with.
 */
package com.talvito.ta.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvito.ta.service.AlarmService;
import com.talvito.ta.vo.Setting;

/**
 * 车辙信息查询任务计划接收
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Setting setting = (Setting) intent.getSerializableExtra("setting");
		Log.i("received: " , setting.toString());
		
		Intent i = new Intent(context, AlarmService.class);
		i.setAction(intent.getAction());
		i.putExtra("setting", setting);
		context.startService(i);
	}

}
