/*
 * Tests the messages page at position 3. setUp serves three messages (one undated), stores read
 * marks for ids 1 and 2, opens the page and runs its load. The tests then check order, unread
 * marks, the animated tab and the offline toast. They also check that tapping a row stores its
 * read mark, stops the tab animation and opens a dialog whose link button starts a view of the
 * link.
 */
package com.belnetia.unserhamburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnetia.unserhamburg.adapter.MenuAdapter;
import com.belnetia.unserhamburg.db.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Message 3 is the newest, and the only one with a link and details.
		TestApp.serve("nachrichten_json.php", "["
				+ "{\"Id\": 1, \"Titel\": \"Older\", \"Datum\": \"02.03.26\", \"Link\": \"\", \"Details\": \"\"},"
				+ "{\"Id\": 2, \"Titel\": \"Undated\", \"Datum\": \"\", \"Link\": \"\", \"Details\": \"\"},"
				+ "{\"Id\": 3, \"Titel\": \"Newer\", \"Datum\": \"15.04.26\", \"Link\": \"http://example.org/news\","
				+ " \"Details\": \"Open air\"}]");
		// Rows for ids 1 and 2 mark them as read before the app starts, so only message 3 is
		// unread.
		new Messages(1).insertValues(RuntimeEnvironment.getApplication());
		new Messages(2).insertValues(RuntimeEnvironment.getApplication());
		activity = TestApp.start();
		// The messages load starts when this page is shown; runTasks completes it before the list
		// is read.
		activity.setCurrentPosition(3);
		TestApp.runTasks();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The page's root view is the ListView itself.
		list = (ListView) ((MenuAdapter) pager.getAdapter()).getItem(3).getView();
	}

	private View row(int position) {
		// Each call passes a null convertView, so it makes a fresh row that reflects the current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.tv_title)).getText().toString();
	}

	private boolean unread(int position) {
		return row(position).findViewById(R.id.iv_unread).getVisibility() == View.VISIBLE;
	}

	private Drawable tab3() {
		return ((ViewGroup) activity.getTabsView().getChildAt(0)).getChildAt(3).getBackground();
	}

	@Test
	public void listsMessagesInOrderWithStoredReadMarks() {
		// Newest first and the undated one last, as MessageEntity.compareTo orders them.
		assertEquals("Newer", title(0));
		assertEquals("Older", title(1));
		assertEquals("Undated", title(2));
		assertTrue(unread(0));
		assertFalse(unread(1));
		assertFalse(unread(2));
		// With a message unread, tab 3's background is a running AnimationDrawable.
		assertTrue(((AnimationDrawable) tab3()).isRunning());

		// Going offline, then leaving page 3 and coming back, reloads the page, which must show
		// the connection error toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.setCurrentPosition(0);
		activity.setCurrentPosition(3);
		TestApp.runTasks();
		assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapMarksReadAndShowsTheMessage() {
		// performItemClick fires the list's click handler. Idling the main looper then runs the
		// work that was posted, including showing the dialog.
		list.performItemClick(row(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unread(0));
		// With no unread message left, the tab drops the animated background entirely.
		assertFalse(tab3() instanceof AnimationDrawable);
		// The read mark for message 3 is stored as exactly one row.
		Cursor c = activity.getContentResolver().query(Messages.CONTENT_URI, null, Messages.MESSAGE_ID + "=3",
				null, null);
		assertEquals(1, c.getCount());
		c.close();

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog text is the title, the date text and the details on three lines.
		assertEquals("Newer\n15.04.26\nOpen air", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
		// The link button starts ACTION_VIEW on the link and closes the dialog.
		dialog.findViewById(R.id.info_url).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.org/news"), view.getData());
		assertFalse(dialog.isShowing());

		// Row 1 is Older, whose link is empty. Its dialog is closed through the close button.
		list.performItemClick(row(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.close_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
