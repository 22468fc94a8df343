/*
 * Runs the ticket-price lookup for one train off the UI thread and shows the loading layout
 * meanwhile. queryPrice builds the request from five string parameters. It then pairs each of
 * eleven seat types with its remaining count and price and appends them to the activity's
 * trainList. Success returns the raw response, and any failure returns a string starting with
 * "error:". onPostExecute turns that error into a toast, and otherwise opens the seat dialog.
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

/**
 * Fetches a train's ticket prices and appends one row per seat type to the activity's trainList
 * before showing the seat and price dialog.
 */
final class PriceQueryTask extends AsyncTask {
    private final LinearLayout loadingLayout;
    /**
     * The train whose remaining-ticket counts are read, and which is handed to the seat dialog.
     */
    private Train train;
    final TrainActivity activity;

    public PriceQueryTask(TrainActivity activity, Train train) {
        this.activity = activity;
        this.loadingLayout = (LinearLayout) activity.findViewById(R.id.loadingLayout);
        this.train = train;
    }

    /**
     * params must be, in order: train number, from-station number, to-station number, seat types
     * and train date.
     */
    private String queryPrice(String... params) {
        JsonNode node;
        String result;
        String url = "https://kyfw.12306.cn/otn/leftTicket/queryTicketPrice?" + "train_no=" + params[0] + "&from_station_no=" + params[1] + "&to_station_no=" + params[2] + "&seat_types=" + params[3] + "&train_date=" + params[4];
        try {
            result = HttpUtils.request(url);
            // rests is read at indexes 0 to 10 below, paired with seatTypes at the same index, so
            // both arrays need at least eleven entries.
            String[] rests = TrainUtils.getTrainRest(this.train);
            // The price fields sit under the response's data object, and each row below reads one
            // key from it.
            node = new ObjectMapper().readTree(result).get("data");
            // Each row is a map with seat, rest and price keys. Rows are appended after whatever
            // trainList already holds, in seatTypes order.
            Map map = new HashMap();
            map.put("seat", this.activity.seatTypes[0]);
            map.put("rest", rests[0]);
            map.put("price", TrainUtils.getNodeText(node.get("A9")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[1]);
            map.put("rest", rests[1]);
            map.put("price", TrainUtils.getNodeText(node.get("P")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[2]);
            map.put("rest", rests[2]);
            map.put("price", TrainUtils.getNodeText(node.get("M")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[3]);
            map.put("rest", rests[3]);
            map.put("price", TrainUtils.getNodeText(node.get("O")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[4]);
            map.put("rest", rests[4]);
            map.put("price", TrainUtils.getNodeText(node.get("A6")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[5]);
            map.put("rest", rests[5]);
            map.put("price", TrainUtils.getNodeText(node.get("A4")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[6]);
            map.put("rest", rests[6]);
            map.put("price", TrainUtils.getNodeText(node.get("A3")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[7]);
            map.put("rest", rests[7]);
            map.put("price", TrainUtils.getNodeText(node.get("A2")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[8]);
            map.put("rest", rests[8]);
            map.put("price", TrainUtils.getNodeText(node.get("A1")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[9]);
            map.put("rest", rests[9]);
            map.put("price", TrainUtils.getNodeText(node.get("WZ")));
            this.activity.trainList.add(map);
            map = new HashMap();
            map.put("seat", this.activity.seatTypes[10]);
            map.put("rest", rests[10]);
            // The eleventh row reads no price from the response and gets an empty string.
            map.put("price", "");
            this.activity.trainList.add(map);
        } catch (Exception ex) {
            result = "error:解析结果出错";
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast needs execute to have been called with a String array; an Object array would
        // throw ClassCastException.
        return queryPrice((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.loadingLayout.setVisibility(View.GONE);
        // Failure is signalled only by the "error:" prefix, and the text after it becomes the
        // toast message.
        if (((String) result).startsWith("error:")) {
            Toast.makeText(this.activity, ((String) result).replace("error:", ""), Toast.LENGTH_SHORT).show();
            this.activity.fromStation.requestFocus();
        } else {
            TrainActivity.showSeatDialog(this.activity, this.train);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.loadingLayout.setVisibility(View.VISIBLE);
    }
}
