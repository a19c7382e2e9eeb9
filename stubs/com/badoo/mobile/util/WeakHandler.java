// Stand-in for badoo's WeakHandler (com.badoo.mobile.util.WeakHandler): posts runnables to the
// creating thread's looper while the message queue holds them only weakly; this handler keeps them
// until they run or are removed, so a queued message does not keep its page alive beyond this
// handler's owner.
package com.badoo.mobile.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeakHandler {
    private final Handler mHandler = new Handler();
    /** Queued wrapper -> the runnable it stands for (the strong reference). */
    private final Map<WeakRunnable, Runnable> mPending = new HashMap<>();

    public final boolean post(Runnable r) {
        return mHandler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        synchronized (mPending) {
            for (Iterator<Map.Entry<WeakRunnable, Runnable>> it = mPending.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<WeakRunnable, Runnable> e = it.next();
                if (e.getValue() == r) {
                    mHandler.removeCallbacks(e.getKey());
                    it.remove();
                }
            }
        }
    }

    /** token null removes every pending runnable and message. */
    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
        if (token == null) {
            synchronized (mPending) {
                mPending.clear();
            }
        }
    }

    private WeakRunnable wrap(Runnable r) {
        WeakRunnable w = new WeakRunnable(this, r);
        synchronized (mPending) {
            mPending.put(w, r);
        }
        return w;
    }

    /** What the queue holds: weak links to the runnable and to its handler. */
    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> mRunnable;
        private final WeakReference<WeakHandler> mOwner;

        WeakRunnable(WeakHandler owner, Runnable r) {
            mRunnable = new WeakReference<>(r);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            WeakHandler owner = mOwner.get();
            if (owner != null) {
                synchronized (owner.mPending) {
                    owner.mPending.remove(this);
                }
            }
            Runnable r = mRunnable.get();
            if (r != null) {
                r.run();
            }
        }
    }
}
