/*
 * Fetches fare data for one train and builds the seat rows that a dialog shows. doInBackground
 * receives five strings: train number, from-station number, to-station number, seat types and
 * date. requestPrices joins them into the query URL. It replaces the contents of
 * activity.allTrains with eleven maps, each pairing a seat type, the remaining-ticket value from
 * TrainUtils.getTrainRest and a price read from the response's "data" object. onPostExecute hides
 * the progress bar and either shows the error text or opens the seat dialog.
 */
package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talvito.ta.R;
import com.talvito.ta.vo.Train;
import com.talvito.util.HttpUtils;
import com.talvito.util.TrainUtils;

import java.util.HashMap;
import java.util.Map;

final class TicketPriceTask extends AsyncTask {

	final TrainTaskActivity activity;
	private final LinearLayout progressView;
	/**
	 * The train supplies the remaining-ticket values and is handed to showSeatDialog on success.
	 */
	private Train train;

	public TicketPriceTask(TrainTaskActivity acti, Train train) {
		activity = acti;
		progressView = (LinearLayout) acti.findViewById(R.id.llLoadTrains);
		this.train = train;
	}

	private String requestPrices(String... params) {
		String result = null;
		// 调用api获取票价
		final String url = "https://kyfw.12306.cn/otn/leftTicket/queryTicketPrice?train_no=" + params[0] + "&from_station_no="
				+ params[1] + "&to_station_no=" + params[2] + "&seat_types=" + params[3] + "&train_date=" + params[4];
		try {
			result = HttpUtils.request(url);
			// 解析数据
			final String[] rest = TrainUtils.getTrainRest(train);
			// allTrains is emptied before parsing, so a failure part-way leaves it holding only
			// the rows added up to that point.
			activity.allTrains.clear();
			final ObjectMapper mapper = new ObjectMapper();
			// If the response has no "data" field, node is null and the first node.get throws; the
			// catch turns that into the error result.
			final JsonNode node = mapper.readTree(result).get("data");
			Map item = new HashMap();
			// Row i pairs seatTypes[i] with rest[i], so both arrays need at least eleven entries.
			// A shorter one throws ArrayIndexOutOfBoundsException, which is also caught below.
			item.put("seat", activity.seatTypes[0]);
			item.put("rest", rest[0]);
			item.put("price", TrainUtils.getNodeText(node.get("A9")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[1]);
			item.put("rest", rest[1]);
			item.put("price", TrainUtils.getNodeText(node.get("P")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[2]);
			item.put("rest", rest[2]);
			item.put("price", TrainUtils.getNodeText(node.get("M")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[3]);
			item.put("rest", rest[3]);
			item.put("price", TrainUtils.getNodeText(node.get("O")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[4]);
			item.put("rest", rest[4]);
			item.put("price", TrainUtils.getNodeText(node.get("A6")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[5]);
			item.put("rest", rest[5]);
			item.put("price", TrainUtils.getNodeText(node.get("A4")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[6]);
			item.put("rest", rest[6]);
			item.put("price", TrainUtils.getNodeText(node.get("A3")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[7]);
			item.put("rest", rest[7]);
			item.put("price", TrainUtils.getNodeText(node.get("A2")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[8]);
			item.put("rest", rest[8]);
			item.put("price", TrainUtils.getNodeText(node.get("A1")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[9]);
			item.put("rest", rest[9]);
			item.put("price", TrainUtils.getNodeText(node.get("WZ")));
			activity.allTrains.add(item);

			item = new HashMap();
			item.put("seat", activity.seatTypes[10]);
			item.put("rest", rest[10]);
			// No response key is read for the eleventh row, so its price is the empty string.
			item.put("price", "");
			activity.allTrains.add(item);
		} catch (Exception e) {
			// Any failure, whether in the request, the JSON or the arrays, yields this prefixed
			// message, which onPostExecute strips and shows.
			result = "error:解析结果出错";
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given a String[] of at least five elements, since the cast needs that
		// runtime type and requestPrices reads params[0] through params[4].
		return requestPrices((String[]) params);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String res = (String) result;
		progressView.setVisibility(View.GONE);
		if (res.startsWith("error:")) {
			Toast.makeText(activity, res.replace("error:", ""), Toast.LENGTH_SHORT).show();
			activity.fromStation.requestFocus();
		} else {
			TrainTaskActivity.showSeatDialog(activity, train);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressView.setVisibility(View.VISIBLE);
	}
}
