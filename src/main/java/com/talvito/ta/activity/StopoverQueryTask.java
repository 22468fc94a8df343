/*
 * Fetches the stopover stations of one train off the UI thread, with the loading layout shown.
 * Each station in the response becomes a map appended to the activity's trainList. On success the
 * stopover dialog opens; on failure the "error:" message is shown as a toast.
 */
package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.talvito.ta.R;
import com.talvito.ta.vo.Train;
import com.talvito.util.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class StopoverQueryTask extends AsyncTask {
    final LinearLayout loadingLayout;
    private Train train;
    final TrainActivity activity;

    public StopoverQueryTask(TrainActivity activity, Train train) {
        this.activity = activity;
        this.loadingLayout = (LinearLayout) activity.findViewById(R.id.loadingLayout);
        this.train = train;
    }

    /**
     * params must be, in order: train number, from-station telecode, to-station telecode and
     * departure date.
     */
    private String queryStopovers(String... params) {
        String url = "https://kyfw.12306.cn/otn/czxx/queryByTrainNo?" + "train_no=" + params[0] + "&from_station_telecode=" + params[1] + "&to_station_telecode=" + params[2] + "&depart_date=" + params[3];
        try {
            String result = HttpUtils.request(url);
            // Stations are the elements of the array at data.data. A missing node or a non-array
            // value throws and ends in the catch below.
            Iterator it = ((ArrayNode) new ObjectMapper().readTree(result).get("data").get("data")).elements();
            while (it.hasNext()) {
                JsonNode node = (JsonNode) it.next();
                Map map = new HashMap();
                // Each field is read as text. A station lacking any of these five keys throws,
                // leaving earlier stations already in trainList.
                map.put("no", node.get("station_no").textValue());
                map.put("station", node.get("station_name").textValue());
                map.put("arrive", node.get("arrive_time").textValue());
                map.put("start", node.get("start_time").textValue());
                map.put("stopover", node.get("stopover_time").textValue());
                this.activity.trainList.add(map);
            }
            // The raw response serves only as a success marker, since onPostExecute checks nothing
            // but its prefix.
            return result;
        } catch (Exception ex) {
            return "error:解析结果出错";
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryStopovers((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.loadingLayout.setVisibility(View.GONE);
        if (((String) result).startsWith("error:")) {
            Toast.makeText(this.activity, ((String) result).replace("error:", ""), Toast.LENGTH_SHORT).show();
            this.activity.fromStation.requestFocus();
            return;
        }
        TrainActivity.showStopoverDialog(this.activity, this.train);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.loadingLayout.setVisibility(View.VISIBLE);
    }
}
