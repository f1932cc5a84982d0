/*
 * Shows one web address in a ScrollableWebView. newInstance puts the URL into the fragment's
 * arguments, and onCreateView reads it back each time the view is built and loads it into a new
 * view.
 */
package com.belnetia.unserhamburg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnetia.unserhamburg.view.ScrollableWebView;

/**
 * A page that shows one portal URL.
 */
public class WebPageFragment extends Fragment {

	private static final String URL = "url";

	/**
	 * The URL goes into arguments rather than a field because the framework keeps arguments when
	 * it recreates the fragment.
	 */
	public static WebPageFragment newInstance(String url) {
		WebPageFragment fragment = new WebPageFragment();
		Bundle b = new Bundle();
		b.putString(URL, url);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollableWebView webView = new ScrollableWebView(getActivity());
		// Requires creation through newInstance: a fragment built without arguments gets null from
		// getArguments() here.
		webView.loadUrl(getArguments().getString(URL));
		return webView;
	}
}
