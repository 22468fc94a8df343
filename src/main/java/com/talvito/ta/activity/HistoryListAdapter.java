/*
 * Shows a list of history strings, one row per item, each row with a title and a delete icon.
 * getView reuses recycled rows through a HistoryViewHolder kept in the row tag. On every bind it
 * attaches a new TitleClickListener and DeleteClickListener tied to the current position. Deletion
 * is not done here: DeleteClickListener posts a message to the handler passed in, and the handler
 * receives the position and list type.
 */
package com.talvito.ta.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.ta.R;

import java.util.List;

final class HistoryListAdapter extends BaseAdapter {
	final MainActivity activity;
	private LayoutInflater inflater;
	/**
	 * The list is kept as given, not copied, so insertView's add also changes the caller's list.
	 */
	private List items = null;
	private Activity hostActivity = null;
	String listType;
	Handler handler;

	public HistoryListAdapter(MainActivity acti, Activity hostActivity, Handler handler, List items, String listType) {
		activity = acti;
		this.hostActivity = hostActivity;
		this.handler = handler;
		this.items = items;
		this.listType = listType;
		inflater = LayoutInflater.from(hostActivity);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		// A recycled row arrives as a non-null convertView whose tag already holds its holder, so
		// the findViewById lookups run once per inflated row.
		if (convertView == null) {
			holder = new HistoryViewHolder(activity);
			convertView = LayoutInflater.from(hostActivity).inflate(R.layout.item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		holder.titleView.setText((CharSequence) items.get(position));
		// Listeners are replaced on each bind because a recycled row may have last shown a
		// different position.
		holder.titleView.setOnClickListener(new TitleClickListener(this, position));
		// 删除图标点击
		holder.iconView.setOnClickListener(new DeleteClickListener(this, position));

		return convertView;
	}

	// 插入视图
	public void insertView(String text) {
		// notifyDataSetChanged is not called here, so the appended item appears only when the
		// adapter is next refreshed.
		items.add(text);
		final View convertView = inflater.inflate(R.layout.item, null);
		HistoryViewHolder holder = new HistoryViewHolder(activity);
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		holder.iconView = (ImageView) convertView.findViewById(R.id.btn);
		holder.titleView.setText(text);
		convertView.setTag(holder);
	}
}
