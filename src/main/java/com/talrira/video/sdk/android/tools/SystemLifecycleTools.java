/*
 * Tracks whether the app is in the foreground or background from activity resume and pause calls
 * and from screen on/off broadcasts, and tells registered listeners about each switch. One
 * instance is created by getInstance, which registers a screen-state receiver on the first context
 * passed in. Resume moves the state to foreground at once. Pause moves it to background only after
 * a check posted on the handler: a 600 ms delay on SDK 21 and up, or a top-activity check below
 * that. Entering the background reports how long the app spent in the foreground since the last
 * switch.
 */
package com.talrira.video.sdk.android.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemLifecycleTools {
    public static String TAG = "SystemLifecycleTools";
    /**
     * Created on the first getInstance call; later calls ignore their context, so the receiver is
     * registered only once.
     */
    private static SystemLifecycleTools instance;

    /**
     * Delay in milliseconds before a pause on SDK 21 and up counts as going to the background,
     * giving the next activity time to resume and set resumed back to true.
     */
    private static final long M_SECOND_600 = 600;

    /**
     * Starts as STATE_NONE, so the first resume moves to foreground; a pause before any resume
     * changes nothing because compareSystemState has no NONE to BACKGROUND case.
     */
    private SystemState mLastSystemState = SystemState.STATE_NONE;
    /**
     * Zero means no foreground start is pending, which keeps enterBackground from reporting a
     * duration twice for one foreground period.
     */
    private long mEnterForegroundTime = 0;
    private boolean mIsScreenLocked = false;///用于KK以下的判断在栈顶的状态

    /**
     * new Handler() binds to the Looper of the thread that runs the constructor, so getInstance
     * must first be called on a thread with a Looper, normally the main thread; the pause checks
     * run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Cleared by each pause and set by each resume; the delayed pause check reads it to tell a
     * switch between activities from leaving the app.
     */
    private boolean resumed = false;

    // 生命周期回调
    private ArrayList<OnSystemLifecycleListener> mSystemLifecycleListenerList;

    private SystemLifecycleTools(Context context) {
        initiate(context);
    }

    public static synchronized SystemLifecycleTools getInstance(Context context) {
        if (instance == null) {
            instance = new SystemLifecycleTools(context);
        }

        return instance;
    }

    private void initiate(Context context) {
        registerScreenStateReceiver(context);
    }

    private void registerScreenStateReceiver(Context context) {
        // With a null context nothing is registered, and this instance then never sees screen
        // events.
        if (context == null) return;

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);

        try {
            context.registerReceiver(new ScreenStateReceiver(), screenStateFilter);
        } catch(Exception e) {
            LogUtils.e(TAG, "registerScreenStateReceiver() registerReceiver() Exception!", e);
        }
    }

    /**
     * Non-static so it can update the outer instance's lock flag and read its state.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mIsScreenLocked = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Turning the screen off while in the foreground is handled like an activity
                // pause, so it can lead to a background switch without any pause call.
                mIsScreenLocked = true;
                if(mLastSystemState == SystemState.STATE_FOREGROUND){
                    invokeWhenActivityPause(context);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mIsScreenLocked = false;
            }
        }
    }

    public synchronized void addOnSystemLifecycleListener(OnSystemLifecycleListener listener) {
        if (listener == null) return;

        if (mSystemLifecycleListenerList == null) {
            mSystemLifecycleListenerList = new ArrayList<OnSystemLifecycleListener>();
        }

        // Duplicates by equals are ignored, so each listener is notified once per event.
        if (!mSystemLifecycleListenerList.contains(listener)) {
            mSystemLifecycleListenerList.add(listener);
        }
    }

    public synchronized void removeSystemLifecycleListener(OnSystemLifecycleListener listener) {
        if (mSystemLifecycleListenerList == null || listener == null) return;

        mSystemLifecycleListenerList.remove(listener);
    }

    private void notifySystemEnterForeground() {
        if (CollectionUtils.isEmpty(mSystemLifecycleListenerList)) return;

        for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
            if (listener != null) {
                listener.onSystemEnterForeground();
            }
        }
    }

    private void notifySystemEnterBackground(long duration) {
        LogUtils.d(TAG, "notifySystemEnterBackground");
        if (CollectionUtils.isEmpty(mSystemLifecycleListenerList)) return;

        for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
            if (listener != null) {
                LogUtils.d(TAG, "notifySystemEnterBackground for ");
                listener.onSystemEnterBackground(duration);
            }
        }
    }

    public void invokeWhenApplicationCreated(Context context) {
        checkWhenFirstAppInstalledActivated(context);
    }

    public void invokeWhenLauncherActivityCreated(Context context) {
        notifyLauncherActivityStarted();
        checkWhenFirstAppInstalledActivated(context);
    }

    public void invokeWhenActivityResume(Context context) {
        mIsScreenLocked = false;
        // Only a NONE or BACKGROUND state changes here; resuming while already in the foreground
        // does nothing.
        compareSystemState(context, SystemState.STATE_FOREGROUND, mLastSystemState);
        resumed = true;
    }

    public void invokeWhenActivityPause(final Context context) {
        resumed = false;
        // Below SDK 21 the check runs on the next handler turn and asks the activity manager
        // whether this package still owns the top task; from 21 on it waits 600 ms and uses the
        // resumed flag instead.
        if(Build.VERSION.SDK_INT < 21){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTopActivity(context)) {
                        LogUtils.d(TAG, "invokeWhenActivityPause");
                        compareSystemState(context, SystemState.STATE_BACKGROUND, mLastSystemState);
                    }
                }
            });
        }else{
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: activity A pauses at t=0 and activity B resumes at t=200 ms, so at
                    // t=600 ms resumed is true and no background switch happens.
                    if (!resumed) {
                        LogUtils.d(TAG, "invokeWhenActivityPause");
                        compareSystemState(context, SystemState.STATE_BACKGROUND, mLastSystemState);
                    }
                }
            }, M_SECOND_600);
        }
    }

    /**
     * Acts on three transitions only: NONE to FOREGROUND, BACKGROUND to FOREGROUND and FOREGROUND
     * to BACKGROUND; every other pair leaves the state and listeners untouched.
     */
    private void compareSystemState(Context context, SystemState currentState, SystemState lastState) {
        LogUtils.d(TAG, "compareSystemState : " + currentState + ", " + lastState);

        switch (lastState) {
            case STATE_NONE:
                switch (currentState) {
                    case STATE_FOREGROUND:
                        enterForeground();
                        break;
                }
                break;

            case STATE_FOREGROUND:
                switch (currentState) {
                    case STATE_BACKGROUND:
                        enterBackground();
                        break;
                }
                break;

            case STATE_BACKGROUND:
                switch (currentState) {
                    case STATE_FOREGROUND:
                        enterForeground();
                        break;
                }
                break;
        }
    }

    public boolean isTopActivity(Context context) {
        if (context == null) return false;

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

            if (tasks != null && tasks.size() > 0) {
                // Counts as top only when the first running task's top activity belongs to this
                // package and the screen is not locked, so a pause with the screen off reads as
                // background.
                return (context.getPackageName().equals(tasks.get(0).topActivity.getPackageName()) && !mIsScreenLocked);
            }
        } catch(SecurityException e) {
            LogUtils.e(TAG, "isTopActivity() getRunningTasks() SecurityException!", e);
        } catch(Exception e) {
            LogUtils.e(TAG, "isTopActivity() getRunningTasks() Exception!", e);
        }

        // An empty task list or any exception also gives false, which the pre-21 pause path treats
        // as background.
        return false;
    }

    public boolean isAppForeground() {
        return (mLastSystemState == SystemState.STATE_FOREGROUND);
    }

    private void enterForeground() {
        mLastSystemState = SystemState.STATE_FOREGROUND;
        mEnterForegroundTime = System.currentTimeMillis();
        notifySystemEnterForeground();
    }

    private void enterBackground() {
        LogUtils.d(TAG, "enterBackground");
        mLastSystemState = SystemState.STATE_BACKGROUND;

        // notify duration in app of this active.
        if (mEnterForegroundTime != 0) {
            // Example: foreground entered at 1000 ms and background at 61000 ms gives 60000; abs
            // keeps the value positive if the wall clock was set back.
            long duration = Math.abs(System.currentTimeMillis() - mEnterForegroundTime);
            mEnterForegroundTime = 0;
            notifySystemEnterBackground(duration);
        }
    }

    private void notifyLauncherActivityStarted() {
        if (CollectionUtils.isEmpty(mSystemLifecycleListenerList)) return;

        for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
            if (listener != null) {
                listener.onLauncherActivityStarted();
            }
        }
    }

    private void notifyFirstAppInstalledActivate() {
        if (CollectionUtils.isEmpty(mSystemLifecycleListenerList)) return;

        for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
            if (listener != null) {
                listener.onFirstAppInstalledActivate();
            }
        }
    }

    private void checkWhenFirstAppInstalledActivated(Context context) {
        // The flag is cleared before listeners run, so the first-install event fires once,
        // whichever of invokeWhenApplicationCreated or invokeWhenLauncherActivityCreated reaches
        // it first.
        if (BasePreferenceTools.isFirstInstallSohuvideoApp(context)) {//首次安装
            BasePreferenceTools.updateFirstInstallSohuvideoApp(context, false);
            notifyFirstAppInstalledActivate();
        }
    }

    public interface OnSystemLifecycleListener {
        public void onSystemEnterForeground();
        /**
         * durationInApp is the milliseconds since the matching foreground switch.
         */
        public void onSystemEnterBackground(long durationInApp);

        public void onLauncherActivityStarted();
        public void onFirstAppInstalledActivate();
    }

    public enum SystemState {
        STATE_NONE,
        STATE_FOREGROUND,
        STATE_BACKGROUND,
    }
}
