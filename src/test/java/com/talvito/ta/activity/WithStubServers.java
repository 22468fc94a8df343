package com.talvito.ta.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvito.stubs.StubServers;
import com.talvito.ta.Constants;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the stand-in servers around each test, and runs AsyncTasks' background work at once. */
public abstract class WithStubServers {

	protected StubServers servers;

	@Before
	public void startServers() throws Exception {
		servers = new StubServers(1, "1.0", new byte[] { 'P', 'K' });
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// as the splash's first run leaves it: the daily update check already done today
		RuntimeEnvironment.getApplication().getSharedPreferences("first_run", Context.MODE_PRIVATE).edit()
				.putString("isNeededUpdateCheckDate", Constants.formatYMD.format(new Date())).commit();
	}

	@After
	public void stopServers() {
		servers.close();
	}

	/** Types into a station field and taps the first suggestion of its drop-down. */
	protected static void pick(Activity activity, int id, String typed) {
		AutoCompleteTextView field = activity.findViewById(id);
		field.requestFocus();
		field.setText(typed);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		ShadowLooper.idleMainLooper();
		ListView dropDown = new ListView(activity);
		dropDown.setAdapter(field.getAdapter());
		field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
	}

	/** The view a list shows for one row. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
