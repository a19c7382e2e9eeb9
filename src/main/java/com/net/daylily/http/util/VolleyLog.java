/*
 * Formats log lines that carry the calling thread's id. Verbose output needs DEBUG, while d and e
 * always write. MarkerLog collects the timed steps of one request and prints them when it is
 * finished.
 */
package com.net.daylily.http.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 网络库的日志：格式化输出，并可按请求记录各阶段耗时
 */
public class VolleyLog {

	public static final String TAG = "Daylily";

	public static boolean DEBUG = false;

	public static void v(String format, Object... args) {
		if (DEBUG) {
			Log.v(TAG, buildMessage(format, args));
		}
	}

	public static void d(String format, Object... args) {
		Log.d(TAG, buildMessage(format, args));
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, buildMessage(format, args));
	}

	private static String buildMessage(String format, Object... args) {
		// Without arguments the format is used as is, so a stray percent sign isn't parsed.
		String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
		return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), msg);
	}

	/**
	 * 记录一个请求经过的各个阶段（名称、线程、时间），结束时输出总耗时与每段耗时
	 */
	public static class MarkerLog {
		/**
		 * Copied once, when MarkerLog is loaded, so later changes to DEBUG don't reach it.
		 */
		public static final boolean ENABLED = VolleyLog.DEBUG;

		private final List<Object[]> mMarkers = new ArrayList<Object[]>();

		private boolean mFinished = false;

		public synchronized void add(String name, long threadId) {
			if (mFinished) {
				throw new IllegalStateException("Marker added to finished log");
			}
			// Each marker holds the name, the thread id and the elapsed real time, which finish
			// reads back by index.
			mMarkers.add(new Object[] {name, threadId, SystemClock.elapsedRealtime()});
		}

		public synchronized void finish(String header) {
			mFinished = true;
			if (mMarkers.isEmpty()) {
				return;
			}
			long prevTime = (Long) mMarkers.get(0)[2];
			// Markers at 100, 130 and 180 ms print a total of 80, then +0, +30 and +50.
			long duration = (Long) mMarkers.get(mMarkers.size() - 1)[2] - prevTime;
			d("(%-4d ms) %s", duration, header);
			for (Object[] marker : mMarkers) {
				long thisTime = (Long) marker[2];
				d("(+%-4d) [%2d] %s", (thisTime - prevTime), marker[1], marker[0]);
				prevTime = thisTime;
			}
		}
	}
}
