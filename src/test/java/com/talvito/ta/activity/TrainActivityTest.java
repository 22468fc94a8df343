/*
 * Robolectric test of the train search screen. A missing start station gives a toast. A search
 * from 济南 to 虹桥 lists the server's two trains, and a train's option dialog shows either its
 * stopovers or its prices.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.talvito.ta.R;
import com.talvito.ta.dao.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest extends WithStubServers {

	@Test
	public void searchListsTheServersTrainsAndATrainShowsItsStopoversAndPrices() throws Exception {
		new DBHelper(RuntimeEnvironment.getApplication()).createDataBase();
		ActivityController<TrainActivity> controller = Robolectric.buildActivity(TrainActivity.class).setup();
		controller.windowFocusChanged(true);
		TrainActivity train = controller.get();

		train.findViewById(R.id.select_button).performClick();
		// The search is refused with a toast before any station is chosen.
		assertEquals("请填写出发站", ShadowToast.getTextOfLatestToast());

		pick(train, R.id.start, "济南");
		pick(train, R.id.end, "虹桥");
		train.findViewById(R.id.select_button).performClick();
		ShadowLooper.idleMainLooper();
		ListView trains = train.findViewById(R.id.train_list);
		assertEquals(2, trains.getAdapter().getCount());
		assertEquals("G1", text(row(trains, 0), R.id.trainCode));
		assertEquals("G7", text(row(trains, 1), R.id.trainCode));

		// Option 0 lists the stopovers: five stops, the third being 济南西, leaving at 10:52.
		ListView stops = option(trains, 0, 0, R.id.time_list);
		assertEquals(5, stops.getAdapter().getCount());
		assertEquals("济南西", text(row(stops, 2), R.id.train_time_item_station));
		assertEquals("10:52", text(row(stops, 2), R.id.train_time_item_start));

		// Option 1 lists the prices: row 0 shows 10 seats left at ¥1276.8, and row 3 costs ¥419.5.
		ListView prices = option(trains, 0, 1, R.id.price_list);
		assertEquals("10", text(row(prices, 0), R.id.train_price_item_rest));
		assertEquals("¥1276.8", text(row(prices, 0), R.id.train_price_item_price));
		assertEquals("¥419.5", text(row(prices, 3), R.id.train_price_item_price));
	}

	/** Taps a train, chooses one of its options and returns the list of the dialog that opens. */
	private static ListView option(ListView trains, int train, int option, int listId) {
		// Tapping a train opens a list dialog of options; the option picked opens a second dialog,
		// which is then the latest and holds the list with the given id.
		shadowOf(trains).performItemClick(train);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
	}
}
