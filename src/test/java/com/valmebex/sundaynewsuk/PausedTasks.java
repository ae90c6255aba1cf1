/*
 * A JUnit rule that parks AsyncTask work in a paused executor for each test, so background steps
 * run only when runAll is called; it undoes this afterwards.
 */
package com.valmebex.sundaynewsuk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Holds the app's AsyncTasks until a test runs them. */
public class PausedTasks extends ExternalResource {

	private PausedExecutorService tasks;

	@Override
	protected void before() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@Override
	protected void after() {
		ShadowPausedAsyncTask.reset();
		tasks.shutdown();
	}

	/** Runs the waiting tasks, then what they hand to the main thread. */
	public void runAll() {
		// Idles first so that work posted to the main thread reaches the executor, then idles
		// again for the results the tasks post back.
		shadowOf(Looper.getMainLooper()).idle();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
