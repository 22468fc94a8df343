/*
 * Runs one-off ticket searches. The user picks start and end stations through suggestion fields
 * and a date through a picker. The search button validates these and starts SelectTimeTask with
 * the station codes and date. selectTime fetches the remote left-ticket listing and appends the
 * parsed Train objects to trains, the list handed to the result list's adapter. Station codes
 * travel as the view tags of the two station fields, not as their text. showTrainOptions offers
 * three actions per train, and static helpers build the stopover and seat-price dialogs, both fed
 * from the shared trainList.
 */
package com.talvito.ta.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.talvito.ta.R;
import com.talvito.ta.dao.StationDAO;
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

public class TrainActivity extends BaseActivity {

	private ActionBar actionBar;
	
	AutoCompleteTextView fromStation;
	private AutoCompleteTextView toStation;
	TextView dateText;
	private ListViewInScrollView trainListView;
	SearchTrainListAdapter trainAdapter;
	/**
	 * Search results; the same list object is handed to trainAdapter in onCreate.
	 */
	private List trains;
	
	StationDAO stationDAO;
	/**
	 * Rows for both the stopover and the seat-price dialogs. SimpleAdapter needs each entry to be
	 * a map carrying the keys the open dialog reads.
	 */
	List trainList;
	ListView resultListView;
	
	/**
	 * Adapter of the most recently opened dialog; each dialog helper replaces it along with
	 * resultListView.
	 */
	SimpleAdapter resultAdapter;
	String[] seatTypes = TrainUtils.arrSeat;

	/**
	 * Hides the soft keyboard tied to the given window token; flag 0 adds no extra hide
	 * conditions.
	 */
	static void hideSoftInput(TrainActivity activity, IBinder windowToken) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	// 显示经停站列表
	static void showStopoverDialog(TrainActivity activity, Train train) {
		View view = activity.getLayoutInflater().inflate(R.layout.time_list, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(train.getStation_train_code());
		builder.setView(view);
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.create().show();
		// The dialog is already showing when its list gets an adapter. Rows appear once setAdapter
		// binds trainList, with the keys no, station, arrive, start and stopover mapped in order
		// to the five item views.
		activity.resultListView = (ListView) view.findViewById(R.id.time_list);
		activity.resultAdapter = new SimpleAdapter(activity, activity.trainList, R.layout.time_list_item,
				new String[] { "no", "station", "arrive", "start", "stopover" },
				new int[] { R.id.train_time_item_no, R.id.train_time_item_station, R.id.train_time_item_arrive, R.id.train_time_item_start,
						R.id.train_time_item_stopover });
		activity.resultListView.setAdapter(activity.resultAdapter);
	}

	/**
	 * Null and the empty string both count as empty.
	 */
	static boolean isNotEmpty(CharSequence cs) {
		return cs != null && !"".equals(cs);
	}

	// 显示各席别余票及票价
	static void showSeatDialog(TrainActivity activity, Train train) {
		View view = activity.getLayoutInflater().inflate(R.layout.price_list, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(train.getStation_train_code());
		builder.setView(view);
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.create().show();
		// Same pattern as the stopover dialog, but the keys seat, rest and price fill the three
		// price row views from trainList.
		activity.resultListView = (ListView) view.findViewById(R.id.price_list);
		activity.resultAdapter = new SimpleAdapter(activity, activity.trainList, R.layout.price_list_item,
				new String[] { "seat", "rest", "price" }, new int[] { R.id.train_price_item_seat, R.id.train_price_item_rest, R.id.train_price_item_price });
		activity.resultListView.setAdapter(activity.resultAdapter);
	}
	
	protected final void showTrainOptions(Train train) {
		// Item order fixes the position the dialog passes to TrainActionListener: 0 for
		// train_book_ticket, 1 for train_train_task, 2 for train_seat_task.
		String[] trainOptions = { getString(R.string.train_book_ticket), getString(R.string.train_train_task), getString(R.string.train_seat_task)};
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener onClickListener  = new TrainActionListener(this, train);
		dialog.setItems(trainOptions, onClickListener );
		AlertDialog alert = dialog.create();
		alert.show();
    }
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_date_linear_layout:
			// 设置日期选择
			String dateStr = dateText.getText().toString();
			Calendar calendar = null;
			try {
				// An empty date field opens the picker on today; otherwise the field text is
				// parsed as yyyy-MM-dd.
				if ("".equals(dateStr)) {
					calendar = Calendar.getInstance();
				} else {
					calendar = CalendarUtils.toCalendar(dateStr, "yyyy-MM-dd");
				}
			} catch (ParseException e) {
			}
			// Calendar.MONTH is zero-based like DatePickerDialog's month argument, so it passes
			// through unchanged. DateSetListener gets dateText so the chosen date can be written
			// back.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, dateText), calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			datePickerDialog.show();
			break;
		case R.id.select_button:
			// Each break inside the try leaves the switch, so the first failed check ends the
			// search after showing its toast and, for station fields, focusing the field.
			try {
				String start = "";
				String end = "";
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
				
				// A date before CalendarUtils.today() is refused. Any exception here, such as an
				// unparsable date, is caught below and ends the click without a message.
				Calendar calendarTime = CalendarUtils.toCalendar(dateText.getText().toString(), "yyyy-MM-dd");
				if (calendarTime.before(CalendarUtils.today())) {
					Toast.makeText(this, R.string.train_expired_date, Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Old results are dropped first, because selectTime only appends to trains.
				trains.clear();
				start = fromStation.getTag().toString().trim();
				end = toStation.getTag().toString().trim();
				 // Task arguments are, in order: the start code, the end code, the date text and
				 // an empty fourth string.
				 new SelectTimeTask(this).execute(new String[] { start, end, dateText.getText().toString(), "" });
			} catch (Exception e) {
			}
			break;
		case R.id.clear_button:
			fromStation.setText("");
			toStation.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_train);
		actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.train_bar);

		stationDAO = new StationDAO(this);

		fromStation = (AutoCompleteTextView) this.findViewById(R.id.start);
		// Each station field gets its own suggestion adapter, which shows the "name" column in
		// text1 and also serves as the listener for picks from its dropdown.
		SearchStationSuggestAdapter adapter = new SearchStationSuggestAdapter(this, this, new String [] { "name" }, new int [] { android.R.id.text1 }, fromStation);
		fromStation.setAdapter(adapter);
		fromStation.setOnItemClickListener(adapter);
		
		toStation = (AutoCompleteTextView) this.findViewById(R.id.end);
		adapter = new SearchStationSuggestAdapter(this, this, new String [] { "name" }, new int [] { android.R.id.text1 }, toStation);
		toStation.setAdapter(adapter);
		toStation.setOnItemClickListener(adapter);
		
		dateText = (TextView) this.findViewById(R.id.ticket_date_text);
		// The date field starts at today's date, formatted by CalendarUtils.formatYmd.
		dateText.setText(CalendarUtils.formatYmd(Calendar.getInstance()));
		trains = new ArrayList();

		trainAdapter = new SearchTrainListAdapter(this, this, trains);
		trainListView = (ListViewInScrollView) this.findViewById(R.id.train_list);
		trainListView.setAdapter(trainAdapter);
		trainListView.setOnItemClickListener(new TrainItemClickListener(this));
		
		trainList = new ArrayList();
		// BaseActivity's onCreate runs last, after every view, adapter and list above exists.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 余票查询，返回结果；
	 */
	public String selectTime() {
		// Station codes come from the field tags. A missing tag throws here, outside the try, so
		// callers must first make the checks onClick performs.
		String from_station_code = fromStation.getTag().toString();
		String to_station_code = toStation.getTag().toString();
		String train_date = dateText.getText().toString();
		// The query carries the date, both station codes and the ADULT purpose code.
		String paras = "?leftTicketDTO.train_date=" + train_date + "&leftTicketDTO.from_station=" + from_station_code
				+ "&leftTicketDTO.to_station=" + to_station_code + "&purpose_codes=ADULT";
		String url = "https://kyfw.12306.cn/otn/leftTicket/query" + paras;
		try {
			String content = HttpUtils.request(url);
			// HttpUtils.request reports failures as strings starting with "error:", which are
			// passed back unchanged. This method's own failures use the same prefix, so callers
			// test one prefix.
			if (content.startsWith("error:")) {
				return content;
			}
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(content);
			// A false status leads to one retry at the path named in c_url, with the same
			// parameters. The retried response is not checked for status again.
			if (!root.get("status").booleanValue()) {
				url = "https://kyfw.12306.cn/otn/" + root.get("c_url").asText() + paras;
				content = HttpUtils.request(url);
				if (content.startsWith("error:")) {
					return content;
				}
				root = mapper.readTree(content);
			}
			
			// A missing or non-array data member throws, and the catch turns that into the
			// parse-error message.
			ArrayNode arrayNode = (ArrayNode) root.get("data");
			if (arrayNode.size() > 0) {
				Iterator<JsonNode> iterator = arrayNode.elements();
				while (iterator.hasNext()) {
					JsonNode jsonNode = iterator.next();
					// Each queryLeftNewDTO field is copied by name as text. A missing field throws
					// and aborts the loop, but Trains added before it stay in trains.
					JsonNode node = jsonNode.get("queryLeftNewDTO");
					Train train = new Train();
					train.setTrain_no(node.get("train_no").textValue());
					train.setStation_train_code(node.get("station_train_code").textValue());
					train.setStart_station_telecode(node.get("start_station_telecode").textValue());
					train.setStart_station_name(node.get("start_station_name").textValue());
					train.setEnd_station_telecode(node.get("end_station_telecode").textValue());
					train.setEnd_station_name(node.get("end_station_name").textValue());
					train.setFrom_station_telecode(node.get("from_station_telecode").textValue());
					train.setFrom_station_name(node.get("from_station_name").textValue());
					train.setTo_station_telecode(node.get("to_station_telecode").textValue());
					train.setTo_station_name(node.get("to_station_name").textValue());
					train.setStart_time(node.get("start_time").textValue());
					train.setArrive_time(node.get("arrive_time").textValue());
					train.setDay_difference(node.get("day_difference").textValue());
					train.setLishi(node.get("lishi").textValue());
					train.setLishiValue(node.get("lishiValue").textValue());

					train.setFrom_station_no(node.get("from_station_no").textValue());
					train.setTo_station_no(node.get("to_station_no").textValue());

					train.setSeat_types(node.get("seat_types").textValue());
					train.setGg_num(node.get("gg_num").textValue());
					train.setGr_num(node.get("gr_num").textValue());
					train.setQt_num(node.get("qt_num").textValue());
					train.setRw_num(node.get("rw_num").textValue());
					train.setRz_num(node.get("rz_num").textValue());
					train.setTz_num(node.get("tz_num").textValue());
					train.setWz_num(node.get("wz_num").textValue());
					train.setYb_num(node.get("yb_num").textValue());
					train.setYw_num(node.get("yw_num").textValue());
					train.setYz_num(node.get("yz_num").textValue());
					train.setZe_num(node.get("ze_num").textValue());
					train.setZy_num(node.get("zy_num").textValue());
					train.setSwz_num(node.get("swz_num").textValue());
					trains.add(train);
				}
				// Success returns the raw JSON text; the parsed trains are already in trains.
				return content;
			}
			// An empty data array yields the no-train message.
			return "error:出发日已无车，或没有直达车，请重新查询";
		} catch (Exception e) {
			return "error:解析结果出错，请重新查询";
		}
	}
}
