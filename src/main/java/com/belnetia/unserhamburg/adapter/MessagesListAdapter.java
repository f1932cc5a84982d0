/*
 * Feeds a ListView with messages from its own list, showing each title and an unread marker.
 * setItemList swaps in a new list and redraws, and readMessage replaces a stored message with an
 * updated one. Each row view carries its MessageEntity as its tag, so click handlers can get the
 * message from the view.
 */
package com.belnetia.unserhamburg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.unserhamburg.R;
import com.belnetia.unserhamburg.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter extends ArrayAdapter<MessageEntity> {

	private List<MessageEntity> itemList = new ArrayList<MessageEntity>();
	private Context context;
	private LayoutInflater inflater;

	public MessagesListAdapter(Context ctx) {
		super(ctx, android.R.layout.simple_list_item_1);
		this.context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public MessageEntity getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the entity's hashCode, so messages with equal hashes share an id.
		return itemList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.message_list_item, null);
		}
		MessageEntity message = itemList.get(position);

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(message.getTitle());

		ImageView ivUnread = (ImageView) v.findViewById(R.id.iv_unread);
		if (message.isRead()) {
			// INVISIBLE rather than GONE, so the marker's space is kept and titles line up whether
			// read or not.
			ivUnread.setVisibility(View.INVISIBLE);
		} else {
			ivUnread.setVisibility(View.VISIBLE);
		}

		// Set on every bind, so a recycled row always carries the message it now shows.
		v.setTag(message);
		return v;
	}

	public List<MessageEntity> getItemList() {
		return itemList;
	}

	public void setItemList(List<MessageEntity> itemList) {
		if (itemList != null) {
			// Keeps the caller's list itself rather than a copy; a null list is ignored.
			this.itemList = itemList;
			notifyDataSetChanged();
		}
	}

	public void readMessage(MessageEntity message) {
		// indexOf finds the position by equals. A message not in the list gives -1, and set then
		// throws an IndexOutOfBoundsException.
		int i = itemList.indexOf(message);
		itemList.set(i, message);
	}

}
