/*
 * Installs itself as the default uncaught-exception handler and can start Bugly crash reporting.
 * init() records the previous default handler before replacing it. uncaughtException forwards each
 * crash to that handler, or kills the process when there was none. initBugly configures Bugly at
 * most once per process, and only when forced or when the partner number from DeviceConstants
 * matches an entry in validChannels.
 */
package com.talrira.youxuan.system;

import android.content.Context;
import android.os.Process;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.video.sdk.android.tools.DeviceConstants;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context appContext;

    private String[] validChannels = {"101"};

    /**
     * Static, so any later initBugly call is skipped once Bugly has started. It is set only after
     * initCrashReport returns, so an attempt that throws can be retried.
     */
    private static boolean initialized = false;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    public void initBugly(Context context, boolean forceInit) {
        // With forceInit false, the channel check alone decides; an exception during setup is
        // logged and leaves initialized false.
        if (!initialized && (forceInit || isValidChannel())) {
            try {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                strategy.setAppChannel(DeviceConstants.getInstance().getPartnerNo());
                strategy.setAppVersion(DeviceConstants.getInstance().getAppVersion(context));
                // Bugly takes this delay in milliseconds, so 10000 is ten seconds.
                strategy.setAppReportDelay(10000);
                // This process keeps crash records but uploads nothing: no report leaves the machine.
                strategy.setUploadProcess(false);
                CrashReport.initCrashReport(context, strategy);
                initialized = true;
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public boolean isValidChannel() {
        for (String channel : validChannels) {
            if (channel.equals(DeviceConstants.getInstance().getPartnerNo())) {
                return true;
            }
        }
        return false;
    }
}
