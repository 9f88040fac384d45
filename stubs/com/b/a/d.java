// Stand-in for the outside crash-reporting library's entry class (com.b.a.d); writes to android.util.Log.
package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting to the device log. a(Context) starts it, which also logs any uncaught exception
 * before the previous handler runs; c(String) logs a line and a(Throwable) logs a caught exception.
 * The two logs also work before a start.
 */
public final class d {

	private static final String TAG = "CrashReport";
	private static boolean started;

	private d() {
	}

	/** Starts crash reporting for the app; later calls do nothing. */
	public static synchronized void a(Context context) {
		if (started) {
			return;
		}
		started = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				Log.e(TAG, "uncaught exception in thread " + thread.getName(), error);
				if (previous != null) {
					previous.uncaughtException(thread, error);
				}
			}
		});
		Log.i(TAG, "started for " + context.getPackageName());
	}

	/** Logs a line. */
	public static void c(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	/** Logs a caught exception with its stack trace. */
	public static void a(Throwable error) {
		Log.e(TAG, "caught exception", error);
	}
}
