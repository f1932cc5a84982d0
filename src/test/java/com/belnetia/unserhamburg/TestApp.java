/*
 * Shares one portal server across the whole run through the portal.dir and portal.url system
 * properties. It also swaps AsyncTask's executor for a paused one, so background loads run only
 * when runTasks is called. launch must come before runTasks, which uses the executor that launch
 * stores.
 */
package com.belnetia.unserhamburg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import portal.Portal;

/** Starts MainActivity as the launcher does, against the portal stand-in, and runs its loads. */
public class TestApp {

	/**
	 * Set by launch; runTasks before any launch fails on null.
	 */
	private static PausedExecutorService executor;

	/** The portal stand-in's folder; one portal serves the whole run, as Constants reads its URL once. */
	public static File portal() throws IOException {
		String dir = System.getProperty("portal.dir");
		// The first call makes a temporary folder and starts the server; later calls reuse the
		// folder named in the property.
		if (dir == null) {
			dir = Files.createTempDirectory("portal").toString();
			System.setProperty("portal.dir", dir);
			System.setProperty("portal.url", Portal.start(new File(dir)));
		}
		return new File(dir);
	}

	public static void serve(String name, String content) throws IOException {
		// Overwrites the file, so later requests for that name get the new content.
		Files.write(new File(portal(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the app with its first loads queued, not yet run. */
	public static ActivityController<MainActivity> launch() throws IOException {
		portal();
		executor = new PausedExecutorService();
		// Must come before setup, so the loads started while the activity is being created go into
		// the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static MainActivity start() throws IOException {
		MainActivity activity = launch().get();
		runTasks();
		return activity;
	}

	/** Runs the background loads that were started, then their results on the main thread. */
	public static void runTasks() {
		// Loops because results handled on the main thread may start new tasks. It stops only once
		// a pass leaves nothing queued.
		do {
			executor.runAll();
			// Runs the main-looper messages, where the finished loads deliver their results.
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.hasQueuedTasks());
	}
}
