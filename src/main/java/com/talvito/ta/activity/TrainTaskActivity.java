/*
 * Sets up a background ticket-watch task. Besides stations and date, the user fills in trains,
 * seat classes and a refresh frequency through row listeners attached in onCreate, and sets sound,
 * light and vibrate switches. The start button validates every field and runs AlarmSettingTask;
 * the stop button sends the stop action to AlarmService. When launched with "setting" and "list"
 * extras, onResume refills every field and the selected-train list from them. selectTime fetches a
 * left-ticket listing for a given date and maps each entry into a Train with Jackson.
 */
package com.talvito.ta.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.talvito.ta.Constants;
import com.talvito.ta.R;
import com.talvito.ta.dao.StationDAO;
import com.talvito.ta.service.AlarmService;
import com.talvito.ta.vo.Setting;
import com.talvito.ta.vo.Train;
import com.talvito.util.CalendarUtils;
import com.talvito.util.HttpUtils;
import com.talvito.util.TrainUtils;
import com.talvito.widget.ListViewInScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TrainTaskActivity extends BaseActivity {

	private ActionBar actionBar;

	AutoCompleteTextView fromStation;
	AutoCompleteTextView toStation;
	TextView dateText;
	/**
	 * onResume restores both a text and a tag on trainNoText, seatText and frequencyText.
	 */
	TextView trainNoText;
	TextView seatText;
	TextView frequencyText;
	CheckBox soundCheck;
	CheckBox lightCheck;
	CheckBox vibrateCheck;
	
	/**
	 * Replaced by a new list on each non-error fetch in selectTime rather than cleared, so an
	 * older reference keeps the old results.
	 */
	List trains;

	StationDAO stationDAO;
	String[] seatNames;
	String[] seatKeys;
	private StationSuggestAdapter fromAdapter;
	private StationSuggestAdapter toAdapter;
	private ListViewInScrollView trainListView;
	TrainListAdapter trainAdapter;
	
	/**
	 * Trains chosen for the task; trainAdapter is built on this list, and onResume refills it in
	 * place.
	 */
	List selectedTrains;
	/**
	 * Rows for the seat-price dialog; each entry must be a map with seat, rest and price keys.
	 */
	List allTrains;
	ListView resultListView;
	SimpleAdapter resultAdapter;
	String[] seatTypes = TrainUtils.arrSeat;

	static void hideSoftInput(TrainTaskActivity activity, IBinder windowToken) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	// 以日期栏当前值为初始日期弹出日期选择
	static void showDatePicker(TrainTaskActivity activity, TextView view) {
		// The initial date comes from activity.dateText, while TaskDateSetListener is given the
		// view argument.
		String dateStr = activity.dateText.getText().toString();
		Calendar calendar = null;
		try {
			if ("".equals(dateStr)) {
				calendar = Calendar.getInstance();
			} else {
				calendar = CalendarUtils.toCalendar(dateStr, "yyyy-MM-dd");
			}
		} catch (ParseException e) {
		}
		// Calendar months are zero-based, matching the picker's month argument.
		new DatePickerDialog(activity, new TaskDateSetListener(activity, view), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
	}

	// 显示各席别余票及票价
	static void showSeatDialog(TrainTaskActivity activity, Train train) {
		View view = activity.getLayoutInflater().inflate(R.layout.price_list, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(train.getStation_train_code());
		builder.setView(view);
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.create().show();
		activity.resultListView = (ListView) view.findViewById(R.id.price_list);
		activity.resultAdapter = new SimpleAdapter(activity, activity.allTrains, R.layout.price_list_item,
				new String[] { "seat", "rest", "price" }, new int[] { R.id.train_price_item_seat, R.id.train_price_item_rest, R.id.train_price_item_price });
		activity.resultListView.setAdapter(activity.resultAdapter);
	}

	// 多选席别
	static void showSeatChoiceDialog(TrainTaskActivity activity, TextView view) {
		// A fresh array for each opening, so earlier picks start unchecked. SeatChoiceListener
		// fills it, and SeatChoiceConfirmListener receives the same array for the confirm button.
		SparseBooleanArray selectedItems = new SparseBooleanArray();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Ten false flags start all ten seat names unchecked; the length matches seatNames.
		builder.setMultiChoiceItems(activity.seatNames, new boolean[10], new SeatChoiceListener(activity, selectedItems));
		builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(activity));
		builder.setPositiveButton(R.string.btn_confirm, new SeatChoiceConfirmListener(activity, view, selectedItems));
		builder.create().show();
	}

	static boolean isNotEmpty(CharSequence cs) {
		return cs != null && !"".equals(cs);
	}

	static void showFrequencyDialog(TrainTaskActivity activity, TextView view) {
		String[] frequencies = { "5分钟", "10分钟", "20分钟", "30分钟", "60分钟" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("刷新频率");
		// No row is preselected (-1). FrequencyChoiceListener receives the labels array along with
		// the target view.
		builder.setSingleChoiceItems(frequencies, -1, new FrequencyChoiceListener(activity, view, frequencies));
		builder.create().show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_task_button:
			Intent intent = getIntent();
			// A setting passed by intent overwrites the station tags with its codes before the
			// checks, so its codes take the place of any newly picked station.
			if (intent.getSerializableExtra("setting") != null) {
				Setting setting = (Setting) intent.getSerializableExtra("setting");
				fromStation.setTag(setting.getFrom());
				toStation.setTag(setting.getTo());
			}

			try {
				// Checks run in screen order, and the first failure shows a toast and breaks out
				// of the switch. Start and end must have text and a tag, the date must not be
				// before today, and the train, seat and frequency fields must be non-empty.
				if ("".equals(fromStation.getText().toString())) {
					Toast.makeText(this, R.string.train_empty_start, Toast.LENGTH_SHORT).show();
					fromStation.requestFocus();
					break;
				} else if (fromStation.getTag() == null) {
					Toast.makeText(this, R.string.train_invalid_start, Toast.LENGTH_SHORT).show();
					fromStation.requestFocus();
					break;
				}

				if ("".equals(toStation.getText().toString())) {
					Toast.makeText(this, R.string.train_empty_end, Toast.LENGTH_SHORT).show();
					toStation.requestFocus();
					break;
				} else if (toStation.getTag() == null) {
					Toast.makeText(this, R.string.train_invalid_end, Toast.LENGTH_SHORT).show();
					toStation.requestFocus();
					break;
				}
				
				// An unparsable date throws, and the catch below ends the click silently.
				Calendar calendarTime = CalendarUtils.toCalendar(dateText.getText().toString(), "yyyy-MM-dd");
				if (calendarTime.before(CalendarUtils.today())) {
					Toast.makeText(this, R.string.train_expired_date, Toast.LENGTH_SHORT).show();
					break;
				}
				
				if ("".equals(trainNoText.getText().toString())) {
					Toast.makeText(this, R.string.train_empty_train, Toast.LENGTH_SHORT).show();
					break;
				}

				if ("".equals(seatText.getText().toString())) {
					Toast.makeText(this, R.string.train_empty_seat, Toast.LENGTH_SHORT).show();
					break;
				}

				if (!isNotEmpty(frequencyText.getText())) {
					Toast.makeText(this, R.string.train_empty_frequency, Toast.LENGTH_SHORT).show();
					break;
				}
				// The task is built with this activity and run with an empty argument array.
				new AlarmSettingTask(this).execute(new String[] {});
			} catch (Exception e) {
			}
			break;
		case R.id.stop_task_button:
			// Stopping also goes through startService; the stop action string tells AlarmService
			// what to do.
			Intent stopIntent = new Intent(this, AlarmService.class);
			stopIntent.setAction(Constants.Action.stop.toString());
			startService(stopIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_train_task);
		actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.train_task);

		stationDAO = new StationDAO(this);
		
		fromStation = (AutoCompleteTextView) this.findViewById(R.id.start_task);
		// Each StationSuggestAdapter is both the suggestion source and the pick listener for its
		// own field.
		fromAdapter = new StationSuggestAdapter(this, this, new String [] { "name" }, new int [] { android.R.id.text1 }, fromStation);
		fromStation.setAdapter(fromAdapter);
		fromStation.setOnItemClickListener(fromAdapter);
		
		toStation = (AutoCompleteTextView) this.findViewById(R.id.end_task);
		toAdapter = new StationSuggestAdapter(this, this, new String [] { "name" }, new int [] { android.R.id.text1 }, toStation);
		toStation.setAdapter(toAdapter);
		toStation.setOnItemClickListener(toAdapter);

		dateText = (TextView) this.findViewById(R.id.ticket_date_text_task);
		dateText.setText(CalendarUtils.formatYmd(Calendar.getInstance()));
		LinearLayout  dateLayout = (LinearLayout)this.findViewById(R.id.ticket_date_linear_layout_task);
		// Each option row (date, train, seat, frequency) gets its own listener constructed with
		// this activity; taps land on the row layout, not only the text.
		dateLayout.setOnClickListener(new DateFieldClickListener(this));
		
		trainNoText = (TextView) this.findViewById(R.id.train_no_task);
		LinearLayout  trainNoLayout = (LinearLayout)this.findViewById(R.id.ticket_train_linear_layout_task);
		trainNoLayout.setOnClickListener(new TrainFieldClickListener(this));
		
		seatText = (TextView) this.findViewById(R.id.seat_task);
		 
		LinearLayout  seatLayout = (LinearLayout)this.findViewById(R.id.ticket_seat_linear_layout_task);
		seatLayout.setOnClickListener(new SeatFieldClickListener(this));

		frequencyText = (TextView) this.findViewById(R.id.frequency_task);
		LinearLayout  frequencyLayout = (LinearLayout)this.findViewById(R.id.frequency_linear_layout_task);
		frequencyLayout.setOnClickListener(new FrequencyFieldClickListener(this));
 
		soundCheck = (CheckBox) this.findViewById(R.id.sound_check);
		lightCheck = (CheckBox) this.findViewById(R.id.light_check);
		vibrateCheck = (CheckBox) this.findViewById(R.id.vibrate_check);
		
		// seatNames has ten entries, paired by position with the first ten seatKeys; the eleventh
		// key, qt_num, has no display name.
		seatNames = new String[] {"商务座",  "特等座", "一等座", "二等座", "高级软卧", "软卧", "硬卧", "软座", "硬座", "无座"};
		seatKeys = new String[] { "swz_num",  "tz_num",  "zy_num",  "ze_num",  "gr_num",  "rw_num",  "yw_num",  "rz_num",  "yz_num",  "wz_num",  "qt_num", };
		
		trains = new ArrayList();
		allTrains = new ArrayList();
		selectedTrains = new ArrayList();

		trainAdapter = new TrainListAdapter(this, this, selectedTrains);
		trainListView = (ListViewInScrollView) this.findViewById(R.id.selected_trains_task);
		trainListView.setAdapter(trainAdapter);
		trainListView.setOnItemClickListener(new TaskTrainItemClickListener(this));
		// BaseActivity's onCreate runs after all views, adapters and lists are set up.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getIntent returns the launching intent on every resume, so while it carries a setting,
		// all fields are reset from it each time the screen returns to the foreground.
		Intent intent = getIntent();
		if (intent.getSerializableExtra("setting") != null) {
			Setting setting = (Setting) intent.getSerializableExtra("setting");
			// A setting extra must come with a list extra, since addAll on a null list throws.
			List list = (List) intent.getSerializableExtra("list");
			// Clearing and refilling keeps the list object trainAdapter holds, and
			// notifyDataSetChanged then redraws it.
			selectedTrains.clear();
			selectedTrains.addAll(list);

			trainAdapter.notifyDataSetChanged();
			fromStation.setText(setting.getFromText());
			fromStation.setTag(setting.getFrom());
			toStation.setText(setting.getToText());
			toStation.setTag(setting.getTo());
			
			dateText.setText(setting.getDate());
			trainNoText.setText(setting.getCheciText());
			trainNoText.setTag(setting.getCheciTag());
			seatText.setText(setting.getSeatText());
			seatText.setTag(setting.getSeatTag());
			frequencyText.setText(setting.getFrequencyText());
			frequencyText.setTag(setting.getFrequency());
			soundCheck.setChecked(setting.isSound());
			lightCheck.setChecked(setting.isLight());
			vibrateCheck.setChecked(setting.isVibrate());
		}
	}

	public String selectTime(String ticketDate) {
		// The date is a parameter here, while the station codes still come from the field tags.
		String paras = "?leftTicketDTO.train_date=" + ticketDate + "&leftTicketDTO.from_station=" + fromStation.getTag().toString()
				+ "&leftTicketDTO.to_station=" + toStation.getTag().toString() + "&purpose_codes=ADULT";
		// Uses the queryT path and, unlike TrainActivity.selectTime, makes no status check or
		// c_url retry.
		String url = "https://kyfw.12306.cn/otn/leftTicket/queryT" + paras;
		try {
			String content = HttpUtils.request(url);
			if (content.startsWith("error:")) {
				return content;
			}
			// trains is replaced only after a non-error response, so an error string leaves the
			// previous list in place.
			trains = new ArrayList();
			
			ObjectMapper mapper = new ObjectMapper();
			JsonNode trainRoot = mapper.readTree(content);
			ArrayNode arrayNode = (ArrayNode) trainRoot.get("data");
			if (arrayNode.size() > 0) {
				Iterator<JsonNode> iterator = arrayNode.elements(); 
				while (iterator.hasNext()) { 
					JsonNode jsonNode = iterator.next();
					// Each queryLeftNewDTO is written back to JSON text and bound to Train by
					// Jackson's property mapping. A failure on any element turns the whole call
					// into the parse-error message, with trains holding only the elements parsed
					// before it.
					Train train = mapper.readValue(jsonNode.get("queryLeftNewDTO").toString(), Train.class); 
					trains.add(train);
				}
				// Success returns the raw JSON text; the parsed trains are in trains.
				return content;
			} 
			// An empty data array yields the no-train message.
			return "error:出发日已无车，或没有直达车，请重新设置条件";
		} catch (Exception e) {
			return "error:解析结果出错，请重新查询或设置条件";
		}
	}
	
	
}
