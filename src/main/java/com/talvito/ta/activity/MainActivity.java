/*
 * Main query screen: the user picks a query type, enters a station and a train number, and a query
 * button starts MainLoadTask. searchTrains, which is package-visible, saves the last inputs and
 * fetches the remote reply over HTTP as text. Each query appends new station and train entries to
 * comma-terminated history strings in the "app" preferences and to the history adapters, and
 * dropdown popups list those histories. Popups, adapters and the history Handler are built once,
 * on the first window focus change; that Handler then receives the selection and deletion
 * messages. The options menu opens feedback, about, share, update and an exit confirmation.
 */
package com.talvito.ta.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.talvito.ta.R;
import com.talvito.util.update.CheckNeededUpdateAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements Handler.Callback {

	private RadioGroup typeGroup;
	private RadioButton firstTypeRadio;
	private RadioButton secondTypeRadio;
	private TextView stationText;
	private TextView trainNumberText;
	TextView errorText;
	private SharedPreferences prefs;

	private Handler historyHandler;
	private List stationHistory;
	private List trainNumberHistory;
	private PopupWindow stationPopup;
	private PopupWindow trainNumberPopup;
	private HistoryListAdapter stationAdapter;
	private HistoryListAdapter trainNumberAdapter;

	/**
	 * Guards the one-time setup in onWindowFocusChanged, which is called on every focus change.
	 */
	private boolean initialized = false;

	/**
	 * The popup takes the anchor view's current width, so it must be built after layout has
	 * measured that view. Passing true makes it focusable, and a background drawable is set so
	 * that touches outside dismiss it.
	 */
	private PopupWindow createPopupWindow(View parentWin, HistoryListAdapter adapter) {
		View layout = getLayoutInflater().inflate(R.layout.popup_window,null);
		ListView list = (ListView) layout.findViewById(R.id.popup_list_view);
		list.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(layout,parentWin.getWidth(), LayoutParams.WRAP_CONTENT, true);		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		return popupWindow;
	}

	/**
	 * Sends a GET with 4-second connect and read timeouts and reads the whole reply, decoded as
	 * GBK with line breaks dropped, into one string. Parameters are put into the URL as given;
	 * only czEn arrives pre-encoded from the caller. On any exception the stack trace is printed
	 * and a fixed message string is returned instead, so the result is never null.
	 */
	private static String queryTrainInfo(String cz, String cc, String cxlx, String rq, String czEn) {
    	HttpURLConnection conn = null;
    	String result;
    	
		try {
			URL url = new URL("http://dynamic.12306.cn/map_zwdcx/cx.jsp?cz=" + cz + "&cc=" + cc + "&cxlx=" + cxlx + "&rq=" + rq + "&czEn=" + czEn);

	    	conn = (HttpURLConnection) url.openConnection();	    	
	    	conn.setRequestMethod("GET");	    	
	    	conn.setConnectTimeout(4000);
	        conn.setReadTimeout(4000);
	        conn.setUseCaches(false);	        
	        conn.setDoInput(true);
			
			conn.connect();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GBK"));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			conn.disconnect();
			
			result = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "\u6682\u65f6\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return result;
    }
    
    private void hideKeyboard(IBinder windowToken) {    	
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
    }
    
    /**
     * Removes one entry from a comma-terminated history string: with "A,B," stored, value A leaves
     * "B,", and with "BA,A," stored it leaves "BA,". The editor is committed even when nothing
     * changed.
     */
    private void removeFromHistory(String key, String value) {
    	prefs = getSharedPreferences("app", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (prefs.getString(key, "").contains(value)) {
			editor.putString(key, ("," + prefs.getString(key, "")).replace("," + value + ",", ",").substring(1));
		}
		editor.commit();
    }

	public void onClick(View view) {
		int id = view.getId();
		
		switch (id) {
		case R.id.station_history_btn:
			// An empty history shows a toast instead of an empty popup. These lists exist only
			// after the first focus change has run the setup.
			if (stationHistory.size() == 0) {
				Toast.makeText(this, getString(R.string.input_empty_error), Toast.LENGTH_SHORT).show();
			} else {
				showPopupWindw(stationPopup, stationText);
			}
			break;
		case R.id.train_number_history_btn:
			if (trainNumberHistory.size() == 0) {
				Toast.makeText(this, getString(R.string.input_empty_error), Toast.LENGTH_SHORT).show();
			} else {
				showPopupWindw(trainNumberPopup, trainNumberText);
			}
			break;
		case R.id.clear_btn:
			firstTypeRadio.setChecked(true);
			stationText.setText("");
			trainNumberText.setText("");
			errorText.setText("");
			break;
		case R.id.query_btn:
			String station = stationText.getText().toString().trim();
			String trainNumber = trainNumberText.getText().toString().trim();
			
			// The station is checked before the train number, so only one error shows at a time,
			// and focus moves to the first empty field.
			if ("".equals(station)){
				errorText.setText("\u8bf7\u586b\u5165\u8f66\u7ad9\u4fe1\u606f");
				stationText.requestFocus();
			} else if ("".equals(trainNumber)) {
				errorText.setText("\u8bf7\u586b\u5165\u8f66\u6b21\u4fe1\u606f");
				trainNumberText.requestFocus();
			} else {
				hideKeyboard(stationText.getWindowToken());
				hideKeyboard(trainNumberText.getWindowToken());
				
				new MainLoadTask(this).execute();
				
				// write history
				station = stationText.getText().toString().trim();
				trainNumber = trainNumberText.getText().toString().trim();
				this.prefs = getSharedPreferences("app", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Each history is stored as a run of "entry," pieces. An entry is appended only
				// when the stored string does not already hold it as a whole entry, so with
				// "ABC," stored, AB is still added.
				if (!("," + prefs.getString("list.chezhan","")).contains("," + station + ",")) {
					editor.putString("list.chezhan", prefs.getString("list.chezhan","") + station + ",");
					stationAdapter.insertView(station);
				}
				if (!("," + prefs.getString("list.checi","")).contains("," + trainNumber + ",")) {
					editor.putString("list.checi", prefs.getString("list.checi","") + trainNumber + ",");
					trainNumberAdapter.insertView(trainNumber);
				}
				editor.commit();
			}
			break;
		case R.id.offer_btn:
			OffersManager.showOffers(this);
			break;
		case R.id.ticket_mtsk:
		case R.id.ticket_grdz:
			// Both ticket buttons open TrainActivity and pass the clicked view id under the extra
			// "id".
			Intent tt = new Intent(this, TrainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			tt.putExtra("id", id);
			startActivity(tt);
			break;
		case R.id.tt_mian:
			startActivity(new Intent(this, TrainTaskActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
			break;
		}
	}

	@Override
	protected final void handleEvent(int which, int id) {
		switch (id) {
		case R.id.exit_application:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		typeGroup =(RadioGroup) findViewById(R.id.type_group);
		firstTypeRadio = (RadioButton) findViewById(R.id.type_select_one);
		secondTypeRadio = (RadioButton) findViewById(R.id.type_select_two);
		
		stationText = (TextView) findViewById(R.id.station_input);
		trainNumberText = (TextView) findViewById(R.id.train_number_input);
		errorText = (TextView) findViewById(R.id.error_msg);
		// Loaded here because onResume reads prefs right after creation.
		this.prefs = getSharedPreferences("app", MODE_PRIVATE);
		
		// A background update check starts each time this activity is created.
		new CheckNeededUpdateAsyncTask(this).execute(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_feedback:
			Intent intent = new Intent(this, FeedbackActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			
			break;
		case R.id.exit_application:
		{
			// OK is the negative button and runs ExitDialogListener, while Cancel is the positive
			// button with BaseDialogClickListener.
			String title = getString(R.string.comfirm_exit);
			String message = getString(R.string.comfirm_exit_message);
			AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
			messageBox.setTitle(title);
			messageBox.setMessage(message);
			messageBox.setNegativeButton(R.string.ok, new ExitDialogListener(this));
			messageBox.setPositiveButton(R.string.cancel, new BaseDialogClickListener(this));
			messageBox.create().show();
			break;
		}
		case R.id.action_share:
	        Intent shareIntent = new Intent();
	        shareIntent.setAction(Intent.ACTION_SEND);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, this.getText(R.string.share_string));
	        shareIntent.setType("text/plain");
	        startActivity(Intent.createChooser(shareIntent, this.getText(R.string.share_title))); 

	        break;
		case R.id.action_about:
			Intent intent2 = new Intent(this, AboutActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent2.putExtra("url", getString(R.string.about_url));
			intent2.putExtra("title", getString(R.string.about_title_about));
			startActivity(intent2);
			break;
		case R.id.action_update:
			
			new UpdateAsyncTask(this).execute();
			
			break;

		}
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This flag is read from the "first_run" file, not from "app". When it is set the update
		// item gets the red icon; this method never switches the icon back.
		boolean isNeededUpdate = getSharedPreferences("first_run", MODE_PRIVATE).getBoolean("isNeededUpdate", false);
		if (isNeededUpdate) {
			menu.findItem(R.id.action_update).setIcon(R.drawable.ic_action_update_red);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		// The last query is restored only when a type was saved: tag "0" checks the first radio
		// and "1" the second. Both inputs are restored even when the stored type is neither of
		// these.
		String lastType = prefs.getString("last.type", "");
		if (!"".equals(lastType)){
			if ("0".equals(lastType)) {
				firstTypeRadio.setChecked(true);
			} else if ("1".equals(lastType)) {
				secondTypeRadio.setChecked(true);
			}
			stationText.setText(prefs.getString("last.chezhan", ""));
			trainNumberText.setText(prefs.getString("last.checi", ""));
		}
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On the first focus change the views are measured, so the popups get the widths of the
		// inputs. A stored "A,B," splits into [A, B] because split drops trailing empty strings;
		// an empty store gives an empty list rather than one empty entry.
		if (!initialized) {	

			historyHandler = new Handler(this);
			this.stationHistory = "".equals(prefs.getString("list.chezhan",""))? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(prefs.getString("list.chezhan","").split(",")));
			this.trainNumberHistory = "".equals(prefs.getString("list.checi",""))? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(prefs.getString("list.checi","").split(",")));
			// Both adapters share one Handler bound to this activity. The type tag "chezhan" or
			// "checi" lets handleMessage pick the right list.
			this.stationAdapter = new HistoryListAdapter(this,this,historyHandler,this.stationHistory,"chezhan");
			this.trainNumberAdapter = new HistoryListAdapter(this,this,historyHandler,this.trainNumberHistory,"checi");
			this.stationPopup = createPopupWindow(stationText, stationAdapter);
			this.trainNumberPopup = createPopupWindow(trainNumberText, trainNumberAdapter);
			initialized = true;
		}
	}
	
	public void showPopupWindw(PopupWindow popupWindow, View parentView) {
		// Shows the popup below the anchor, moved up 3 pixels by the -3 y-offset.
		popupWindow.showAsDropDown(parentView, 0, -3);
	}
	
	public void dismiss(PopupWindow popupWindow){
		popupWindow.dismiss();
	}

	
	/**
	 * Takes the checked radio's tag as the query type. Saves the type, train number and station
	 * under the "last." keys, committing only when one of them changed, then queries with today's
	 * date as yyyy-MM-dd. Returns null only if UTF-8 encoding is unsupported.
	 */
	final String searchTrains() {
		
		String responseStr = null;
		
		RadioButton rb = (RadioButton) findViewById(typeGroup.getCheckedRadioButtonId());
		String type = rb.getTag().toString();
		String trainNumber = trainNumberText.getText().toString();
		String station = stationText.getText().toString();
		
		// save last type
		SharedPreferences.Editor editor = prefs.edit();
		boolean needComm = false;
		if (!type.equals(prefs.getString("last.type", ""))) {
			editor.putString("last.type", type);
			needComm = true;
		}
		if (!trainNumber.equals(prefs.getString("last.checi", ""))) {
			editor.putString("last.checi", trainNumber);
			needComm = true;
		}
		if (!station.equals(prefs.getString("last.chezhan", ""))) {
			editor.putString("last.chezhan", station);
			needComm = true;
		}
		if (needComm) {
			editor.commit();
		}
		
		
		try {
			// czEn is the station's UTF-8 URL encoding with % turned into -: "A/B" encodes to
			// A%2FB and becomes A-2FB.
			String czEn = URLEncoder.encode(station, "UTF-8").replaceAll("%", "-");
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			
			responseStr = queryTrainInfo(station, trainNumber, type,
					formatter.format(new Date()), czEn);
		} catch (UnsupportedEncodingException e) {
		}
		
		return responseStr;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle b = msg.getData();
		String type = b.getString("type");
		
		switch (msg.what) {
		case 1:
			int idxSelected = b.getInt("idxSelected");
			if ("chezhan".equals(type)) {
				stationText.setText((String) stationHistory.get(idxSelected));
				dismiss(stationPopup);
			} else {
				trainNumberText.setText((String) trainNumberHistory.get(idxSelected));
				dismiss(trainNumberPopup);
			}
			break;
		case 2:
			int idxDeleted = b.getInt("idxDeleted");
			if ("chezhan".equals(type)) {
				removeFromHistory("list.chezhan", (String) stationHistory.get(idxDeleted));
				stationHistory.remove(idxDeleted);
				stationAdapter.notifyDataSetChanged();
			} else {
				removeFromHistory("list.checi", (String) trainNumberHistory.get(idxDeleted));
				trainNumberHistory.remove(idxDeleted);
				trainNumberAdapter.notifyDataSetChanged();
			}
			break;
		}
		return false;
	}
}
