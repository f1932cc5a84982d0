/*
 * Sets portal.dir and portal.url before TestApp.start, so TestApp.portal uses the sample folder
 * instead of making a temporary one. It then selects the page, runs the loads, lets the main
 * looper advance one second, and draws the window's decor view into a bitmap saved as PNG.
 */
package com.belnetia.unserhamburg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import portal.Portal;

/**
 * The start (README): MainActivity under Robolectric, on the portal stand-in's sample content.
 * -Dpage=N moves it to page N. Writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		File sample = new File("stubs/portal/sample");
		System.setProperty("portal.dir", sample.getPath());
		// The server URL must be set before the app starts, since TestApp.portal only starts a
		// server when portal.dir is unset.
		System.setProperty("portal.url", Portal.start(sample));
		MainActivity activity = TestApp.start();
		// Integer.getInteger reads the system property page and falls back to 0 when it is missing
		// or not a number.
		activity.setCurrentPosition(Integer.getInteger("page", 0));
		TestApp.runTasks();
		// One second of main-looper time lets delayed work, such as tab animations, advance before
		// the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode is what makes draw put real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
