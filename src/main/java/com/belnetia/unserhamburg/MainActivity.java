/*
 * Hosts the app's main screen: a ViewPager of fragments from MenuAdapter, kept in step with a
 * custom TabsView strip and a custom action bar holding an update button. Tab clicks move the
 * pager, and each page change moves the tab highlight back, so both always show the same index.
 * Page changes also drive the update button (shown only on page 0) and the messages page's init on
 * page 3. onCreate must run initActionBar before initPager, because onPageSelected touches
 * btnUpdate.
 */
package com.belnetia.unserhamburg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.belnetia.unserhamburg.adapter.MenuAdapter;
import com.belnetia.unserhamburg.fragment.DataListFragment;
import com.belnetia.unserhamburg.fragment.MessageFragment;
import com.belnetia.unserhamburg.util.Constants;
import com.belnetia.unserhamburg.view.TabsView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainActivity extends ActionBarActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * One shared formatter for the whole app, built once with the device's default locale when the
	 * class loads.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.getDefault());

	private MenuAdapter menuAdapter;
	private TabsView tabsView;
	private ImageButton btnUpdate;
	private ActionBar bar;

	public TabsView getTabsView() {
		return tabsView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Highlights the first tab before the pager exists, so the strip is never blank on first
		// layout.
		tabsView = (TabsView) findViewById(R.id.tabs);
		tabsView.switchTab(0);

		tabsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked item's id, not its row position, is used as the page index, so
				// TabsView must give each item an id equal to its page.
				setCurrentPosition((int) id);
			}
		});

		initActionBar();
		initPager();
	}

	private void initActionBar() {
		bar = getSupportActionBar();
		// Inflated with no parent, so the layout's own root size is dropped and the MATCH_PARENT
		// params below set the size.
		View v = LayoutInflater.from(this).inflate(R.layout.title_bar, null);
		bar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		btnUpdate = (ImageButton) v.findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);

		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
	}

	public void setBarVisibility(boolean isVisible) {
		if (isVisible) {
			tabsView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the pager takes the freed space.
			tabsView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the highlight with the pager after returning to the activity; menuPager is
		// always set by then, since initPager runs in onCreate.
		tabsView.switchTab(menuPager.getCurrentItem());
	}

	private ViewPager menuPager;

	private void initPager() {
		menuPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so their fragments are
		// not torn down when swiping away.
		menuPager.setOffscreenPageLimit(3);
		menuAdapter = new MenuAdapter(this, getSupportFragmentManager());
		menuPager.setAdapter(menuAdapter);
		menuPager.setOnPageChangeListener(this);
	}

	public void setCurrentPosition(int position) {
		menuPager.setCurrentItem(position);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		if (menuAdapter != null) {
			// Ignores positions outside 0 to count-1, so a tab with no matching page never moves
			// the pager.
			if (tab.getPosition() >= 0 && tab.getPosition() < menuAdapter.getCount()) {
				menuPager.setCurrentItem(tab.getPosition(), true);
			}
		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		tabsView.switchTab(position);
		Fragment fr = menuAdapter.getItem(menuPager.getCurrentItem());
		setBarVisibility(true);
		// The button is hidden first and shown again only for page 0, so every other page ends up
		// without it.
		btnUpdate.setVisibility(View.GONE);
		switch (position) {
		case 0:
			btnUpdate.setVisibility(View.VISIBLE);
			break;
		case 3:
			 // Page 3 reloads its messages each time it is selected, but only if the adapter gave
			 // back a MessageFragment there.
			 if (fr instanceof MessageFragment) {
				((MessageFragment) fr).init();
			}
			break;

		}
	}

	public boolean checkConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports being both available and connected.
		// A null result (no active network) gives false.
		return ni != null && ni.isAvailable() && ni.isConnected();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			Fragment fr = menuAdapter.getItem(menuPager.getCurrentItem());
			// Refreshes only the page now on screen, and only if that page is a DataListFragment.
			// On other pages the click does nothing.
			if (fr instanceof DataListFragment) {
				((DataListFragment) fr).init();
			}
			break;

		}
	}

}
