/*
 * Robolectric tests of the main screen: the punctuality query, with its empty-field errors and the
 * server's answer, and the station history popup. A tapped history row fills the station field,
 * and a row's button deletes it from the stored list.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvito.ta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithStubServers {

	/**
	 * Giving the window focus and draining the main looper lets work posted during start-up run
	 * before a test touches the views.
	 */
	private MainActivity start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	@Test
	public void queryShowsTheServersAnswerAndEmptyFieldsTheirErrors() {
		MainActivity main = start();
		main.findViewById(R.id.query_btn).performClick();
		// With both fields empty the station error wins, so the station is checked before the
		// train number.
		assertEquals("请填入车站信息", main.errorText.getText().toString());

		TextView station = main.findViewById(R.id.station_input), trainNumber = main.findViewById(R.id.train_number_input);
		station.setText("南京南");
		trainNumber.setText("D321");
		main.findViewById(R.id.type_select_one).performClick();
		main.findViewById(R.id.query_btn).performClick();
		ShadowLooper.idleMainLooper();
		// The expected answer names today's date in yyyy-MM-dd form.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals("D321次列车 " + today + " 在南京南站的预计到达时间为 05:20，正点", main.errorText.getText().toString());

		trainNumber.setText("");
		main.findViewById(R.id.query_btn).performClick();
		assertEquals("请填入车次信息", main.errorText.getText().toString());
	}

	@Test
	public void historyEntryIsChosenAndDeleted() {
		// History is one comma-terminated string, so "天津,济南西," gives row 0 天津 and row 1 济南西.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
				.putString("list.chezhan", "天津,济南西,").commit();
		MainActivity main = start();
		main.findViewById(R.id.station_history_btn).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.popup_list_view);
		row(list, 1).findViewById(R.id.title).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("济南西", ((TextView) main.findViewById(R.id.station_input)).getText().toString());
		assertFalse(popup.isShowing());

		// Deleting row 0 leaves one row and rewrites the stored string to "济南西,", keeping the
		// trailing comma.
		row(list, 0).findViewById(R.id.btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("济南西,", main.getSharedPreferences("app", Context.MODE_PRIVATE).getString("list.chezhan", ""));
	}
}
