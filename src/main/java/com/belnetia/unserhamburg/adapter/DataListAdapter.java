/*
 * Feeds a ListView with events from its own list, showing each one's title and its start-to-end
 * time. getCount, getItem and getView all read itemList, which setItemList replaces outright; each
 * replacement notifies the list so it redraws.
 */
package com.belnetia.unserhamburg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnetia.unserhamburg.R;
import com.belnetia.unserhamburg.model.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends ArrayAdapter<EventEntity> {

	private List<EventEntity> itemList = new ArrayList<EventEntity>();
	private Context context;
	private LayoutInflater inflater;

	public DataListAdapter(Context ctx) {
		super(ctx, android.R.layout.simple_list_item_1);
		this.context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public EventEntity getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the entity's hashCode, so two events with equal hashes share an id.
		return itemList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Inflates a new row only when the list has no recycled view to reuse.
			v = inflater.inflate(R.layout.list_item, null);
		}
		EventEntity event = itemList.get(position);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(event.getTitle());
		TextView tvTime = (TextView) v.findViewById(R.id.tv_start);
		// For example, start 10:00 and end 12:00 show as "10:00 - 12:00".
		tvTime.setText(event.getTimeStart() + " - " + event.getTimeEnd());

		return v;
	}

	public List<EventEntity> getItemList() {
		return itemList;
	}

	public void setItemList(List<EventEntity> itemList) {
		if (itemList != null) {
			// Keeps the caller's list itself rather than a copy; null is ignored, and the old list
			// stays.
			this.itemList = itemList;
			notifyDataSetChanged();
		}
	}

}
