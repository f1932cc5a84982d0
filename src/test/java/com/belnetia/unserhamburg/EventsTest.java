/*
 * Tests the events list on page 0 and the content provider behind it. Events are served as JSON
 * through TestApp.serve and read back both from the list rows and from the provider. Past events
 * must be neither shown nor stored, a refresh with a bad entry must keep the stored rows, and
 * starting offline must show the stored future events with an error toast. The last test pins down
 * the provider's insert, update, delete and query rules for the events and messages tables, and
 * its rejection of unknown paths.
 */
package com.belnetia.unserhamburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belnetia.unserhamburg.db.Events;
import com.belnetia.unserhamburg.db.Messages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * File name the events are served under; serve writes it into the portal folder.
	 */
	private static final String EVENTS = "veranstaltungsplaner_json.php";
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	/**
	 * One event in the portal's JSON form, with German keys, empty link and details, and dates as
	 * dd.MM.yy text.
	 */
	private static String event(int id, String title, String start, String end) {
		return "{\"Id\": " + id + ", \"Titel\": \"" + title + "\", \"Start\": \"" + start + "\", \"Ende\": \""
				+ end + "\", \"Link\": \"\", \"Details\": \"\"}";
	}

	/**
	 * Reads what the list shows by making every row view through the adapter and joining the title
	 * with the start text. The expected values show that the start text holds start and end joined
	 * by " - ".
	 */
	private static List<String> shown(MainActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_data)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_start)).getText());
		}
		return rows;
	}

	/**
	 * Collects one column from every row the resolver returns for uri. A row URI yields at most
	 * that one row.
	 */
	private List<String> stored(Uri uri, String column) {
		List<String> values = new ArrayList<String>();
		Cursor c = resolver.query(uri, null, null, null, null);
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return values;
	}

	@Test
	public void listsAndStoresOnlyTheEventsToCome() throws Exception {
		// A row stored before start that the served list doesn't contain. The later check expects
		// it gone, so a load replaces the table instead of adding to it.
		ContentValues stale = new ContentValues();
		stale.put(Events._ID, 9);
		stale.put(Events.TITLE, "Stale");
		resolver.insert(Events.CONTENT_URI, stale);
		// Relies on 01.01.20 lying in the past and on the years 40 and 41 lying in the future, so
		// only Fair and Cinema survive.
		TestApp.serve(EVENTS, "[" + event(1, "Fair", "01.05.40", "03.05.40") + ","
				+ event(2, "Past", "01.01.20", "02.01.20") + "," + event(3, "Cinema", "01.07.41", "31.08.41") + "]");
		MainActivity activity = TestApp.start();
		assertEquals(List.of("Fair 01.05.40 - 03.05.40", "Cinema 01.07.41 - 31.08.41"), shown(activity));
		assertEquals(List.of("Fair", "Cinema"), stored(Events.CONTENT_URI, Events.TITLE));

		// The end date is not a date. Because the stored titles stay the same afterwards, a load
		// with an unreadable entry must leave the table as it was.
		TestApp.serve(EVENTS, "[" + event(4, "Broken", "01.05.40", "soon") + "]");
		// The update button sits in the action bar's custom view, not on the page.
		activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_update).performClick();
		// The click only queues the load; runTasks runs it and delivers its result.
		TestApp.runTasks();
		assertEquals(List.of("Fair", "Cinema"), stored(Events.CONTENT_URI, Events.TITLE));
	}

	@Test
	public void offlineShowsTheStoredEventsToCome() throws Exception {
		// With no active network the app takes its offline path, which the toast confirms.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Stored rows are used in place of a load. Gone is past, so filtering happens on display
		// too, not only when a load is stored.
		resolver.insert(Events.CONTENT_URI, values(4, "Stored", "01.01.40", "02.01.40"));
		resolver.insert(Events.CONTENT_URI, values(5, "Gone", "01.01.20", "02.01.20"));
		MainActivity activity = TestApp.start();
		assertEquals(context.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Stored 01.01.40 - 02.01.40"), shown(activity));
	}

	/**
	 * A row with only id, title and the two date columns set.
	 */
	private static ContentValues values(int id, String title, String start, String end) {
		ContentValues values = new ContentValues();
		values.put(Events._ID, id);
		values.put(Events.TITLE, title);
		values.put(Events.START_DATE, start);
		values.put(Events.END_DATE, end);
		return values;
	}

	/**
	 * After start only Old is shown. After the served file changes and the button is pressed, only
	 * New remains, so the list is rebuilt from the new load rather than merged.
	 */
	@Test
	public void updateButtonLoadsTheNewContent() throws Exception {
		TestApp.serve(EVENTS, "[" + event(1, "Old", "01.05.40", "03.05.40") + "]");
		MainActivity activity = TestApp.start();
		TestApp.serve(EVENTS, "[" + event(2, "New", "01.06.40", "03.06.40") + "]");
		activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_update).performClick();
		TestApp.runTasks();
		assertEquals(List.of("New 01.06.40 - 03.06.40"), shown(activity));
	}

	@Test
	public void providerServesBothTablesAndTheirRows() {
		// Inserting on the table URI and on a row URI both work. Inserting an existing _ID again
		// replaces that row rather than failing or adding a second one.
		resolver.insert(Events.CONTENT_URI, values(1, "First", "a", "b"));
		resolver.insert(Uri.withAppendedPath(Events.CONTENT_URI, "2"), values(2, "Second", "a", "b"));
		resolver.insert(Events.CONTENT_URI, values(1, "Replaced", "a", "b"));
		assertEquals(List.of("Replaced"), stored(Uri.withAppendedPath(Events.CONTENT_URI, "1"), Events.TITLE));
		ContentValues title = new ContentValues();
		title.put(Events.TITLE, "Updated");
		// On a row URI the update is limited to that row even without a selection, so exactly one
		// row changes.
		assertEquals(1, resolver.update(Uri.withAppendedPath(Events.CONTENT_URI, "2"), title, null, null));
		// The id from the URI and the selection both apply, and no row has _ID both 1 and 2, so
		// nothing changes.
		assertEquals(0, resolver.update(Uri.withAppendedPath(Events.CONTENT_URI, "1"), title, Events._ID + "=?",
				new String[] { "2" }));
		// Only Updated remains, which shows that row 1 was deleted and row 2 kept its new title.
		resolver.delete(Uri.withAppendedPath(Events.CONTENT_URI, "1"), null, null);
		assertEquals(List.of("Updated"), stored(Events.CONTENT_URI, Events.TITLE));

		// Two inserts with the same message id give two rows, with _ID 1 and 2 as the checks below
		// show, so message rows are keyed by _ID and not by MESSAGE_ID.
		new Messages(7).insertValues(context);
		new Messages(7).insertValues(context);
		assertEquals(List.of("7", "7"), stored(Messages.CONTENT_URI, Messages.MESSAGE_ID));
		// Row URI 1 combined with a selection on message id 7 removes only row 1. Row 2, which has
		// the same message id, stays.
		resolver.delete(Uri.withAppendedPath(Messages.CONTENT_URI, "1"), Messages.MESSAGE_ID + "=?",
				new String[] { "7" });
		assertEquals(List.of("2"), stored(Uri.withAppendedPath(Messages.CONTENT_URI, "2"), Messages._ID));
		assertEquals(List.of(), stored(Uri.withAppendedPath(Messages.CONTENT_URI, "1"), Messages._ID));

		// A path the provider doesn't know. Each of the four operations must throw
		// IllegalArgumentException, and fail() catches the case where one doesn't.
		Uri unknown = Uri.parse("content://com.belnetia.unserhamburg.EventContentProvider/OTHER");
		try {
			resolver.query(unknown, null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(unknown, new ContentValues());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.update(unknown, new ContentValues(), null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.delete(unknown, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
