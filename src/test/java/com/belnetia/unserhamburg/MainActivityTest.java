/*
 * Tests the main screen. The tab strip, the pager and the update button in the action bar must
 * stay in step however a page is chosen. The web pages must load their fixed URLs, and destroying
 * the activity before queued loads run must not fail. The last test checks
 * ScrollableWebView.canScrollHor against a faked scroll range.
 */
package com.belnetia.unserhamburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnetia.unserhamburg.adapter.MenuAdapter;
import com.belnetia.unserhamburg.util.Constants;
import com.belnetia.unserhamburg.view.ScrollableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		activity = TestApp.start();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	/**
	 * Tab views are the children of the tabs view's first child.
	 */
	private View tab(int n) {
		return ((ViewGroup) activity.getTabsView().getChildAt(0)).getChildAt(n);
	}

	/**
	 * Checks all seven tabs, so tab n is pressed and no other.
	 */
	private void assertPressedAlone(int n) {
		for (int i = 0; i < 7; i++) {
			assertEquals("tab " + i, i == n, tab(i).isPressed());
		}
	}

	private View updateButton() {
		return activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_update);
	}

	@Test
	public void startShowsTitleBarTabsAndFirstPage() {
		assertEquals(View.VISIBLE, updateButton().getVisibility());
		assertEquals(7, ((ViewGroup) activity.getTabsView().getChildAt(0)).getChildCount());
		assertPressedAlone(0);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void tabsAndSwipesSelectTheSamePage() {
		// Going from 6 down to 0 means every press, the first included, moves to a different page.
		for (int n = 6; n >= 0; n--) {
			long now = SystemClock.uptimeMillis();
			// A down and an up at (1,1) are dispatched instead of performClick, so the tab's own
			// touch handling is what selects the page.
			tab(n).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			tab(n).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(n, pager.getCurrentItem());
			assertPressedAlone(n);
			// The update button is visible only on page 0.
			assertEquals(n == 0 ? View.VISIBLE : View.GONE, updateButton().getVisibility());
		}
		// Setting the pager directly, as a swipe does, must move the pressed tab too.
		pager.setCurrentItem(2);
		assertPressedAlone(2);
		assertEquals(View.GONE, updateButton().getVisibility());
	}

	@Test
	public void webPagesShowTheirPortalUrls() {
		MenuAdapter adapter = (MenuAdapter) pager.getAdapter();
		// Indexed by page number. The null slots belong to pages 0 and 3, which the loop skips.
		String[] urls = { null, Constants.TIPS_URL, Constants.BOOKING_URL, null, Constants.AHOI_URL };
		for (int page : new int[] { 1, 2, 4 }) {
			// Showing the page first makes its view. The URL is read from what that view loaded
			// last.
			activity.setCurrentPosition(page);
			ScrollableWebView webView = (ScrollableWebView) adapter.getItem(page).getView();
			assertEquals(urls[page], shadowOf(webView).getLastLoadedUrl());
		}
	}

	@Test
	public void leavingBeforeTheLoadsRunEndsThemQuietly() throws Exception {
		// launch leaves the first loads queued, then page 3 is selected. The activity is destroyed
		// before runTasks runs what was queued, and the test passes if that ends without an
		// exception.
		ActivityController<MainActivity> app = TestApp.launch();
		app.get().setCurrentPosition(3);
		app.pause().stop().destroy();
		TestApp.runTasks();
	}

	@Test
	public void canScrollHorAnswersFromTheScrollRange() {
		final int[] offset = { 0 };
		// A range of 1000 with an extent of 400 gives a largest offset of 600.
		ScrollableWebView view = new ScrollableWebView(activity) {
			@Override
			protected int computeHorizontalScrollOffset() {
				return offset[0];
			}

			@Override
			protected int computeHorizontalScrollRange() {
				return 1000;
			}

			@Override
			protected int computeHorizontalScrollExtent() {
				return 400;
			}
		};
		// At offset 0 it can't go left but can go right.
		assertFalse(view.canScrollHor(-1));
		assertTrue(view.canScrollHor(1));
		// At 599 it can still go left but no longer right. This matches
		// View.canScrollHorizontally, where going right needs the offset below range minus extent
		// minus 1, here 599.
		offset[0] = 599;
		assertTrue(view.canScrollHor(-1));
		assertFalse(view.canScrollHor(1));
	}
}
