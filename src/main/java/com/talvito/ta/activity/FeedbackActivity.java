/*
 * Lets the user type a subject and a message and send them by mail through a single action-bar
 * item. An empty trimmed message is refused with a toast; otherwise the keyboard is hidden and a
 * SendMailAsyncTask starts, which reads both fields itself, so the fields are package-visible.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talvito.ta.R;

public class FeedbackActivity extends BaseActivity{
	EditText messageEdit;
	EditText subjectEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		messageEdit = (EditText) findViewById(R.id.message);
		subjectEdit = (EditText) findViewById(R.id.subject);
		subjectEdit.requestFocus();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is used as both the item id and its order, and onOptionsItemSelected matches
		// that same id.
		menu.add(Menu.NONE,Menu.FIRST,Menu.FIRST,getString(R.string.send_mail)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// Only the message is checked, so an empty subject is still sent.
			String message = messageEdit.getText().toString().trim();
			
			if ("".equals(message)) {
				Toast.makeText(FeedbackActivity.this, getString(R.string.empty_message_error), Toast.LENGTH_SHORT).show();
			} else {
				messageEdit.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
				
				new SendMailAsyncTask(this).execute();
			}
			break;
		}
		return false;
	}

}
