package com.belnetia.unserhamburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.belnetia.unserhamburg.adapter.MenuAdapter;
import com.belnetia.unserhamburg.fragment.ScannerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	private static void show(ScannerFragment scanner, String text) throws Exception {
		// encode scales the code to a 200×200 matrix, matching the frame size passed on below.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int i = 0; i < pixels.length; i++) {
			// Row by row: index i is column i % 200 and row i / 200. Set modules become opaque
			// black and the rest opaque white, the ARGB form decodeFrame takes.
			pixels[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
		}
		scanner.decodeFrame(pixels, 200, 200);
	}

	@Test
	public void scannedCodeOpensItsUrl() throws Exception {
		MainActivity activity = TestApp.start();
		activity.setCurrentPosition(6);
		ScannerFragment scanner = (ScannerFragment) ((MenuAdapter) ((ViewPager) activity.findViewById(R.id.pager))
				.getAdapter()).getItem(6);
		show(scanner, "example.org/app/tipps.php");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.org/app/tipps.php", web.getStringExtra("extra_url"));

		// An https text is passed on unchanged.
		show(scanner, "https://example.org/app/tipps.php");
		assertEquals("https://example.org/app/tipps.php",
				shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url"));

		show(scanner, "host:port");
		assertEquals("Scan: http://host:port", ShadowToast.getTextOfLatestToast());
	}

	/** The page calls the bridge on a thread of its own, as a WebView does. */
	private static void confirm(ShadowWebView web) throws InterruptedException {
		// Takes the object registered under the name MyClient and calls it from another thread.
		// join waits for it, then idling runs what it posted to the main thread.
		Thread bridge = new Thread(() -> ((WebActivity.MyJavascriptInterface) web.getJavascriptInterface("MyClient"))
				.showConfirmationDialog("callback", "data", "Title", "Sure?"));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void webPageLoadsItsUrlAndAnswersThePage() throws Exception {
		MainActivity main = TestApp.start();
		// WebActivity.start only records an intent on main. Building the activity from that intent
		// runs it as the launcher would.
		WebActivity.start(main, "http://example.org/page.php?&id=5");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		WebView browser = (WebView) activity.findViewById(R.id.wv_browser);
		ShadowWebView web = shadowOf(browser);
		assertEquals("http://example.org/page.php?&id=5", web.getLastLoadedUrl());
		assertTrue(browser.getSettings().getJavaScriptEnabled());

		confirm(web);
		// Positive answers true and negative answers false. Either way the answer is passed back
		// with the callback name and data as a javascript: URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:callback(\"data\", true)", web.getLastLoadedUrl());
		confirm(web);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:callback(\"data\", false)", web.getLastLoadedUrl());

		// The chrome client's onCloseWindow finishes the activity.
		web.getWebChromeClient().onCloseWindow(browser);
		assertTrue(activity.isFinishing());

		// A page starting on a URL with "?&" leads to a new WebActivity on the same URL with the
		// "&" after "?" removed.
		web.getWebViewClient().onPageStarted(browser, "http://example.org/page.php?&id=5", null);
		assertEquals("http://example.org/page.php?id=5",
				shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url"));
	}
}
