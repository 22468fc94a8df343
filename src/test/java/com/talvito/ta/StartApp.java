package com.talvito.ta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command. Plays the host's part only: starts the stand-in servers, launches the
 * manifest's launcher activity, lets the splash run its first-run setup until it opens the next
 * screen, opens that screen and prints what it shows; then queries a train's departure there as a
 * user would, which the ticket server stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (StubServers servers = new StubServers(1, "1.0", new byte[0])) {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = run(launch);
			System.out.println("launcher: " + splash.getClass().getSimpleName());
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				ShadowLooper.idleMainLooper();
				next = shadowOf(app).getNextStartedActivity();
				Thread.sleep(100);
			}
			Activity screen = run(next);
			System.out.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
			print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");

			// a user's punctuality query on that screen, answered by the ticket server stand-in
			((TextView) screen.findViewById(R.id.station_input)).setText("天津");
			((TextView) screen.findViewById(R.id.train_number_input)).setText("G1");
			screen.findViewById(R.id.type_select_two).performClick();
			screen.findViewById(R.id.query_btn).performClick();
			TextView answer = screen.findViewById(R.id.error_msg);
			for (int i = 0; i < 100 && answer.getText().length() == 0; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(100);
			}
			System.out.println("query 天津 G1 出发: " + answer.getText());
		}
	}

	private static Activity run(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText() + hint);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
