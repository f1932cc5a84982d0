/*
 * Describes the EVENTS table and moves events between EventEntity objects and that table through
 * the content provider. The helper builds the table from the column names and create statement
 * here, and CONTENT_URI routes resolver calls to the provider's EVENTS branch. An instance wraps a
 * list of events for a bulk write; the static methods empty the table and turn a cursor row back
 * into an entity.
 */
package com.belnetia.unserhamburg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belnetia.unserhamburg.model.EventEntity;

import java.util.List;

public class Events implements BaseColumns {

	public static final String TABLE_NAME = "EVENTS";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.belnetia.unserhamburg.EventContentProvider/EVENTS");

	public static final String TITLE = "title";

	public static final String START_DATE = "start_date";

	public static final String END_DATE = "end_date";

	public static final String DETAILS = "details";

	public static final String LINK = "link";

	/**
	 * _id is declared integer primary key, so it is the row id itself, and the provider's replace
	 * overwrites a stored event with the same id. Dates are kept as text in the entity's own
	 * string form.
	 */
	public static final String QUERY_CREATE = "create table " + TABLE_NAME
			+ "(" + Events._ID + " integer primary key, " + TITLE + " text, "
			+ START_DATE + " text, " + END_DATE
			+ " text, " + DETAILS + " text, " + LINK
			+ " text);";

	public static final String[] FIELDS = { Events._ID, TITLE, START_DATE,
			END_DATE, DETAILS, LINK };

	private final List<EventEntity> events;

	public Events(List<EventEntity> events) {
		this.events = events;
	}

	public int insertValues(Context context) {
		int affectedRows = 0;
		ContentResolver cr = context.getContentResolver();

		if (events == null || events.size() == 0) {
			return affectedRows;
		}

		// store events data in the db
		ContentValues values = new ContentValues();
		// One ContentValues is reused; every key is set again on each pass, so nothing carries
		// over from the previous event.
		for (EventEntity event : events) {
			values.put(Events._ID, event.getId());
			values.put(TITLE, event.getTitle());
			values.put(START_DATE, event.getTimeStart());
			values.put(END_DATE, event.getTimeEnd());
			values.put(DETAILS, event.getDetails());
			values.put(LINK, event.getLink());

			cr.insert(CONTENT_URI, values); // insert query,
			// Counts insert calls, not outcomes: three events give 3 even if a write failed inside
			// the provider.
			affectedRows++;
		}
		return affectedRows;
	}

	public static int deleteAll(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// The selection is the bare column name, so the WHERE clause is "_id", which SQLite treats
		// as true for every row with a non-zero id. The provider returns the number removed.
		return contentResolver.delete(Events.CONTENT_URI, Events._ID, null);
	}

	/**
	 * The cursor must sit on a row and include all six columns, e.g. from a query with a null
	 * projection; a column missing from it gives index -1.
	 */
	public static EventEntity getEventFromCursor(Cursor cursor, String[] fields) {
		EventEntity object = new EventEntity();
		object.setId(cursor.getInt(cursor.getColumnIndex(Events._ID)));
		object.setTitle(cursor.getString(cursor.getColumnIndex(Events.TITLE)));
		object.setTimeStart(cursor.getString(cursor
				.getColumnIndex(Events.START_DATE)));
		object.setTimeEnd(cursor.getString(cursor
				.getColumnIndex(Events.END_DATE)));
		object.setDetails(cursor.getString(cursor
				.getColumnIndex(Events.DETAILS)));
		object.setLink(cursor.getString(cursor.getColumnIndex(Events.LINK)));
		return object;
	}

}
