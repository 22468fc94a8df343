/*
 * Robolectric tests of the feedback screen against the GreenMail server in the inherited servers
 * field. A blank message is refused. A real one is mailed from a background thread and then
 * cleared on the UI thread. A stopped server gives the failure toast and keeps the text.
 */
package com.talvito.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;

import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends WithStubServers {

	@Test
	public void sentMessageArrivesWithItsSubjectAndTextAndAnEmptyOneIsNotSent() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.subjectEdit.setText("Bug");
		// A message of spaces only counts as empty, so this send must be refused with a toast and
		// no mail.
		feedback.messageEdit.setText("  ");
		shadowOf(feedback).clickMenuItem(Menu.FIRST);
		ShadowLooper.idleMainLooper();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, servers.mail.getReceivedMessages().length);

		feedback.messageEdit.setText("Crash");
		// as on a device, the mail goes out on a background thread; the field is a view, so only the UI thread may empty it
		Thread[] changedOn = new Thread[1];
		feedback.messageEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) { changedOn[0] = Thread.currentThread(); }
		});
		ExecutorService background = Executors.newSingleThreadExecutor();
		// AsyncTask work now runs on a real separate thread, so the listener above can tell which
		// thread empties the field.
		ShadowPausedAsyncTask.overrideExecutor(background);
		shadowOf(feedback).clickMenuItem(Menu.FIRST);
		background.shutdown();
		// Shutting down and awaiting the executor waits for the send itself. The main looper is
		// idled only afterwards, so the result posted back to it can show the toast and clear the
		// field.
		assertTrue(background.awaitTermination(20, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
		assertEquals("反馈已发送，谢谢", ShadowToast.getTextOfLatestToast());
		MimeMessage[] received = servers.mail.getReceivedMessages();
		assertEquals(1, received.length);
		// The subject is fixed. The typed subject appears only at the start of the body, followed
		// by a colon, the message and then an opening bracket.
		assertEquals("ticket assistant", received[0].getSubject());
		assertTrue(GreenMailUtil.getBody(received[0]).startsWith("Bug:Crash("));
		assertEquals("", feedback.messageEdit.getText().toString());
		assertEquals(Looper.getMainLooper().getThread(), changedOn[0]);
	}

	@Test
	public void unreachableMailServerGivesTheNotSentToastAndKeepsTheMessage() {
		// The server is stopped before the screen opens, so sending fails and the typed message
		// must stay.
		servers.mail.stop();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.messageEdit.setText("Crash");
		shadowOf(feedback).clickMenuItem(Menu.FIRST);
		ShadowLooper.idleMainLooper();
		assertEquals("发送失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("Crash", feedback.messageEdit.getText().toString());
	}
}
