/*
 * Handles each request from AlarmReceiver on the IntentService worker thread while running as a
 * foreground service. A stop request cancels the pending alarm; any other action queries remaining
 * tickets for the Setting's route and date. Between 23:00 and 06:00 the query is skipped and
 * NotificationService is asked to show a maintenance message instead. An empty or failed query
 * reschedules the same broadcast after the Setting's frequency in minutes, while a non-empty
 * result goes with the Setting to NotificationService and no new alarm is scheduled.
 */
package com.talvito.ta.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.talvito.ta.Constants.Action;
import com.talvito.ta.R;
import com.talvito.ta.receiver.AlarmReceiver;
import com.talvito.ta.vo.Setting;
import com.talvito.ta.vo.Train;
import com.talvito.util.CalendarUtils;
import com.talvito.util.HttpUtils;
import com.talvito.util.TrainUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 车辙信息查询后台服务
 * 
 */
public class AlarmService extends IntentService {

	private AlarmManager alarmManager;
	private Notification notification;

	public AlarmService() {
		super(AlarmService.class.getSimpleName() + "(IntentService)");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Built once per service instance and reused by startForeground for every intent it
		// handles.
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.logo_24).setContentTitle(getString(R.string.app_name)).build();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		Log.i("onHandleIntent: " , "action=" + intent.getAction());
		startForeground(1, notification);
		if (Action.stop.toString().equals(action)) {
			// the alarm was set with the start action, and only an intent with that action finds it
			String name = Action.start.toString();
			Intent i = new Intent(this, AlarmReceiver.class);
			i.setAction(name);
			// FLAG_NO_CREATE returns null instead of creating an intent when no alarm with request
			// code 1 and this action is pending, so a second stop does nothing.
			PendingIntent sender = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_NO_CREATE);
			if (sender != null) {
				alarmManager.cancel(sender);
			}
		} else {
			Setting setting = (Setting) intent.getSerializableExtra("setting");
			String noticeMsg = null;

			int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Hours 23 through 5 inclusive fall in the window, e.g. 22:59 runs the query but 05:59
			// does not.
			if (currHour >= 23 || currHour < 6) {
				noticeMsg = "23:00-06:00系统维护时间";
			}

			if (noticeMsg != null) {
				Intent i = new Intent(this, NotificationService.class);
				i.setAction("show");
				i.putExtra("message", noticeMsg);
				startService(i);
			} else {
				// 查询车辙信息
				List list = queryTrains(setting);
				Log.i("list == null ? ", (list == null) + "  list.size=" + (list == null ? 0 : list.size()) + " " + setting.toString());
				if (list == null || list.size() == 0) {
					// 未查询到车辙信息，重复查询设置
					Calendar calendar = Calendar.getInstance();
					int frequency = setting.getFrequency();
					// E.g. a frequency of 5 at 10:00 schedules the next broadcast for 10:05.
					calendar.add(Calendar.MINUTE, frequency);
					Log.i("calendar=" , CalendarUtils.format(calendar));
					Intent i = new Intent(this, AlarmReceiver.class);
					i.setAction(intent.getAction());
					i.putExtra("setting", setting);

					// Request code 1 matches the stop branch, so an alarm scheduled with the start
					// action is the one stop finds; FLAG_UPDATE_CURRENT replaces the extras of a
					// matching pending intent rather than making a second one.
					PendingIntent alarm = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarm);
				} else {
					// 查询到车辙信息，显示通知栏信息
					Intent i = new Intent(this, NotificationService.class);
					i.setAction(intent.getAction());
					i.putExtra("setting", intent.getSerializableExtra("setting"));
					i.putExtra("list", (Serializable) list);
					startService(i);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	private static List queryTrains(Setting setting) {
		List<Train> list = null;
		String from = setting.getFrom();
		String to = setting.getTo();
		String queryURL = "https://kyfw.12306.cn/otn/leftTicket/queryT?leftTicketDTO.train_date="
				+ setting.getDate() + "&leftTicketDTO.from_station=" + from + "&leftTicketDTO.to_station=" + to
				+ "&purpose_codes=ADULT";
		try {
			String result = HttpUtils.request(queryURL);
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode root = objectMapper.readTree(result);
			ArrayNode dataArrayNode = (ArrayNode) root.get("data");
			// Each element's queryLeftNewDTO object is mapped to a Train, then
			// TrainUtils.checkResult narrows the list using getCheci and getSeatCode from the
			// Setting.
			if (dataArrayNode.size() > 0) {
				list = new ArrayList<Train>(dataArrayNode.size());
				Iterator<JsonNode> elements = dataArrayNode.elements();
				while (elements.hasNext()) {
					list.add(objectMapper.readValue(elements.next().get("queryLeftNewDTO").toString(), Train.class));
				}
				list = TrainUtils.checkResult(list, Arrays.asList(setting.getCheci()), Arrays.asList(setting
						.getSeatCode()));
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	
}
