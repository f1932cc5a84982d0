/*
 * Shows one URL, passed in the launching intent, in a full-screen WebView with JavaScript on. The
 * page gets a "MyClient" bridge through which it can ask for a native OK/Cancel dialog and receive
 * the choice through a JavaScript callback it names. Links stay inside this WebView, a
 * window.close() from the page finishes the activity, and a URL with "?&id=" is reopened in a new
 * activity with the query fixed.
 */
package com.belnetia.unserhamburg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class WebActivity extends Activity {

	private static final String EXTRA_URL = "extra_url";

	private WebView browser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		browser = (WebView) findViewById(R.id.wv_browser);
		String url = getIntent().getStringExtra(EXTRA_URL);
		Log.i(TAG, "url = " + url);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.addJavascriptInterface(new MyJavascriptInterface(), "MyClient");
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setLoadWithOverviewMode(true);

		browser.setWebViewClient(new SearchWebViewClient());
		browser.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onCloseWindow(WebView window) {
				Log.i(TAG, "onCloseWindow ");
				// Lets the page's own window.close() end the activity.
				finish();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.i(TAG, "onProgressChanged ");
			}

		});
		browser.loadUrl(url);
	}

	/**
	 * Builds the intent with the URL extra that onCreate reads, so callers should open the screen
	 * through here.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}


	private class SearchWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Malformed "?&id=" query: reopen the page with the corrected URL
			if (url.contains("?&id=")) {
				String newUrl = url.replace("?&id=", "?id=");
				browser.stopLoading();
				// Starts a new activity rather than loading in place, so this one is finished
				// right after. For example, "x?&id=5" opens as "x?id=5".
				start(WebActivity.this, newUrl);
				WebActivity.this.finish();
			} else {
				super.onPageStarted(view, url, favicon);
				browser.getSettings().setJavaScriptEnabled(true);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigated link in this same view and returns true, so no outside browser
			// is opened.
			view.loadUrl(url);
			return true;
		}

	}

	class MyJavascriptInterface {

		@JavascriptInterface
		public void showConfirmationDialog(final String callbackFunction, final String data, final String title,
				final String message) {
			DialogInterface.OnClickListener pos = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// JSONObject.quote turns data into a JavaScript string literal, so data a"b
					// arrives as "a\"b". The second argument is true for Ok and false for Cancel.
					browser.loadUrl("javascript:" + callbackFunction + "(" + JSONObject.quote(data) + ", true)");
				}
			};

			DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					browser.loadUrl("javascript:" + callbackFunction + "(" + JSONObject.quote(data) + ", false)");
				}
			};
			final AlertDialog.Builder alert = new AlertDialog.Builder(WebActivity.this);
			// Not cancelable, so the dialog closes only through a button and the callback always
			// runs once.
			alert.setTitle(title).setMessage(message).setPositiveButton("Ok", pos).setNegativeButton("Cancel", neg)
					.setCancelable(false);

			// The page calls in on the bridge thread; the dialog and its buttons belong on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog dialog = alert.create();
					dialog.show();
				}
			});
		}
	}

	/**
	 * Static, so it can be used above despite being declared last.
	 */
	private static final String TAG = "WebActivity";
}
