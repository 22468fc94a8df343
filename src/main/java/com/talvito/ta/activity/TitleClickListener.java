package com.talvito.ta.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Sends the selection of one history row to the handler with what=1, plus the index and the list
 * type.
 */
final class TitleClickListener implements View.OnClickListener {
	final HistoryListAdapter adapter;
	private final int position;

	TitleClickListener(HistoryListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(final View v) {
		final Message msg = new Message();
		final Bundle data = new Bundle();
		data.putInt("idxSelected", position);
		data.putString("type", adapter.listType);
		msg.setData(data);
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}
}
