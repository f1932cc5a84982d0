/*
 * Maps pager positions to pages. Position 0 is the data list; 1, 2 and 4 are web pages on fixed
 * URLs; 3 is messages; 5 is the enquiry form; 6 is the scanner. getItem fills an array slot on
 * first request and hands back that same instance afterwards, which is how the tests reach a
 * page's fragment and view.
 */
package com.belnetia.unserhamburg.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnetia.unserhamburg.fragment.DataListFragment;
import com.belnetia.unserhamburg.fragment.EnquiryFragment;
import com.belnetia.unserhamburg.fragment.MessageFragment;
import com.belnetia.unserhamburg.fragment.ScannerFragment;
import com.belnetia.unserhamburg.fragment.WebPageFragment;
import com.belnetia.unserhamburg.util.Constants;

/**
 * One page for each of the seven tabs. Each page is created once, so getItem(position) gives back
 * the fragment that the pager shows there.
 */
public class MenuAdapter extends FragmentPagerAdapter {

	/**
	 * The array length, 7, is also the page count. Adding a tab means growing this array and the
	 * switch together. A position outside 0 to 6 throws ArrayIndexOutOfBoundsException at the null
	 * check.
	 */
	private final Fragment[] pages = new Fragment[7];

	/**
	 * context is not used; only the FragmentManager is passed on.
	 */
	public MenuAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (pages[position] == null) {
			switch (position) {
			case 0:
				pages[position] = new DataListFragment();
				break;
			case 1:
				pages[position] = WebPageFragment.newInstance(Constants.TIPS_URL);
				break;
			case 2:
				pages[position] = WebPageFragment.newInstance(Constants.BOOKING_URL);
				break;
			case 3:
				pages[position] = new MessageFragment();
				break;
			case 4:
				pages[position] = WebPageFragment.newInstance(Constants.AHOI_URL);
				break;
			case 5:
				pages[position] = new EnquiryFragment();
				break;
			// Only position 6 reaches this case, because any larger position already fails on the
			// array access.
			default:
				pages[position] = new ScannerFragment();
				break;
			}
		}
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}
}
