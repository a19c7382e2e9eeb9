/*
 * Common base for the request pools: a static Handler for posting callbacks, a Context, and two
 * AtomicBoolean flags, one per worker slot. Subclasses claim a slot with compareAndSet(false,
 * true) and release it through resetProcessState.
 */
package com.net.daylily.http;

import android.content.Context;
import android.os.Handler;

import com.net.http.center.tools.HttpLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRequestPool {
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class, so
	 * runOnUiThread reaches the UI thread only if that thread is the main thread.
	 */
	public static Handler mHandler = new Handler();
	protected Context context;
	protected BaseRequestPool() {
	}
	
	public BaseRequestPool(Context context) {		
		this.context = context;
	}
	
	public final void runOnUiThread(Runnable runnable) {
		mHandler.post(runnable);
	}
	public Context getContext() {
		return context;
	}
	/**
	 * 标识对应索引的处理线程是否正在运行
	 */
	protected AtomicBoolean[] mProcessState = {new AtomicBoolean(false),
		new AtomicBoolean(false)	
	};

	protected boolean isRequestCanceled(DaylilyRequest request) {
		if(request.isCanceled()) {
			HttpLog.debug(request, "request " + request +" canceled");
			return true;
		}
		return false;
	}
	/**
	 * 把processState数组对应索引的值设置为false
	 * @param id 索引值
	 */
	protected void resetProcessState(int id) {
		// id must be 0 or 1, because mProcessState holds two flags.
		mProcessState[id].set(false);
	}
	
	protected abstract String getDefaultCacheDir();
}
