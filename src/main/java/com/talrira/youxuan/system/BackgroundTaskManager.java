/*
 * Lazily created singleton whose schedule() hands a Runnable with an empty body to
 * ThreadUtils.execute. The instance lives in SingletonHolder, which the JVM initializes once,
 * thread-safely, on the first getInstance() call.
 */
package com.talrira.youxuan.system;

import com.android.sdk.common.toolbox.ThreadUtils;

public class BackgroundTaskManager {

    private static final String TAG = BackgroundTaskManager.class.getSimpleName();

    private BackgroundTaskManager(){
    }

    public static BackgroundTaskManager getInstance(){
        return SingletonHolder.instance;
    }

    public void schedule(){
        postEmptyTask();
    }

    private void postEmptyTask() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private static class SingletonHolder {

        private static BackgroundTaskManager instance = new BackgroundTaskManager();
    }
}
