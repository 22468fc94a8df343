/*
 * Asks the adapter's handler to delete a history row by posting a message with what = 2 that
 * carries the row position and the adapter's list type.
 */
package com.talvito.ta.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final HistoryListAdapter adapter;
	private final int position;

	DeleteClickListener(HistoryListAdapter adapter, int position) {
		this.adapter = adapter;
		// The position is fixed when getView creates this listener, so it names the row as it
		// stood at that bind.
		this.position = position;
	}

	public final void onClick(final View v) {
		// 通过Handler通知主线程删除，使用Message来传递参数
		final Message msg = new Message();
		final Bundle data = new Bundle();
		data.putInt("idxDeleted", position);
		data.putString("type", adapter.listType);
		msg.setData(data);
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
}
