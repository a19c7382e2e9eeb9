/*
 * Application class that sets up the SDKs, network, account and crash handling when a process
 * starts. The constructor publishes the instance for static access, and attachBaseContext installs
 * MultiDex. onCreate initializes two helpers in every process but runs the rest only in the main
 * process. That part follows a fixed order that ends with account setup, lifecycle and network
 * listeners, and background tasks. One anonymous listener logs account updates; the other forwards
 * foreground and background changes to AccountManager. onTerminate unregisters what onCreate
 * registered.
 */
package com.talrira.youxuan.system;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ProcessUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ThreadUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.belnovia.imageselctor.zoompreview.ImageLoaderManager;
import com.belnovia.imageselctor.zoompreview.loader.GlideImageLoader;
import com.talrira.http.HttpConfig;
import com.talrira.http.HttpListener;
import com.talrira.http.api.ApiInitializer;
import com.talrira.http.delegate.HttpLibDelegate;
import com.talrira.video.sdk.android.constant.ConstantsHelper;
import com.talrira.video.sdk.android.deviceinfo.UidTools;
import com.talrira.video.sdk.android.storage.TalriRaStorageManager;
import com.talrira.video.sdk.android.tools.DeviceConstants;
import com.talrira.video.sdk.android.tools.PropertiesHelper;
import com.talrira.video.sdk.android.tools.SystemLifecycleTools;
import com.talrira.video.sdk.delegate.BaseInfoModuleDelegate;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.debug.setting.ServerSettingLocalStore;
import com.talrira.youxuan.model.delegate.ModelsLibDelegate;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.utils.MxDevicesUtil;
import com.talrira.youxuan.receiver.NetStateChangeReceiver;
import com.talrira.youxuan.widget.delegate.AppContext;
import com.talrira.youxuan.widget.dialog.ToastHelper;
import com.mob.MobSDK;

public class MxYouXuanApplication extends MultiDexApplication {

    private static MxYouXuanApplication instance;

    private final HttpListener httpListener = new HttpListener();

    private CrashHandler crashHandler;

    private NetStateChangeReceiver netStateReceiver;

    public MxYouXuanApplication() {
        super();
        // Set in the constructor, before attachBaseContext and onCreate, so getInstance() is
        // non-null once the framework has created the Application; IntentFactory uses it as a
        // Context.
        instance = this;
    }

    public static MxYouXuanApplication getInstance() {
        return instance;
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        // An empty package name falls back to "com.talrira.youxuan" so the comparison below still
        // has a name.
        packageName = StringUtils.isEmpty(packageName) ? "com.talrira.youxuan" : packageName;
        String processName = ProcessUtils.getProcessName(getApplicationContext());
        // If the process name cannot be read, the process counts as main, so initialization is not
        // skipped; any other name that differs from the package counts as secondary.
        return StringUtils.isEmpty(processName) ? true : packageName.equals(processName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two calls run in every process; everything inside the check below runs only in the
        // main process.
        ConstantsHelper.getInstance().initHelper(getApplicationContext());
        MxDevicesUtil.init(getApplicationContext());
        if (isMainProcess()) {
            LogUtils.d("MxYouXuanApplication", "MxYouXuanApplication oncreate");
            //初始化mob sdk
            initMobSdk();
            // Runs before initBugly, whose channel check reads the partner number through
            // DeviceConstants.
            PropertiesHelper.getInstance().initPartnerNo(getApplicationContext());
            initLogging();
            ApiInitializer.init(getApplicationContext());
            initBugly();
            initUiLibs();
            initImageSelector();
            DeviceConstants.getInstance().initInstance(getApplicationContext());
            UidTools.getInstance().init(getApplicationContext());
            UidTools.getInstance().initData();
            // The module delegates are registered here, ahead of AccountManager2.initUser and
            // initAccount, so the account calls below run with them in place.
            initModules();
            LogUtils.d("MxYouXuanApplication", "MxYouXuanApplication initUserWhenAppCreated");
            AccountManager2.getInstance().initUser(getApplicationContext());
            LogUtils.d("MxYouXuanApplication", "MxYouXuanApplication initTokenAndImRefrensh");
            initAccount();
            // The listener is added before invokeWhenApplicationCreated, so it receives any
            // callback that call triggers.
            SystemLifecycleTools.getInstance(getApplicationContext()).addOnSystemLifecycleListener(lifecycleListener);
            SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenApplicationCreated(getApplicationContext());
            registerNetReceiver();
            //兼容处理
            initSdkCompat();
            //初始化后台任务
            initBackgroundTasks();
        }
    }

    private void initMobSdk() {
        MobSDK.init(this);
    }

    private void initModules() {
        // A fresh AppModuleDelegate backs three of the four delegates, while the HTTP library gets
        // HttpModuleDelegate.
        ModelsLibDelegate.getInstance().initialize(new com.talrira.youxuan.delegate.AppModuleDelegate());
        HttpLibDelegate.getInstance().initialize(new com.talrira.youxuan.delegate.HttpModuleDelegate());
        BaseInfoModuleDelegate.getInstance().initialize(new com.talrira.youxuan.delegate.AppModuleDelegate());
        AppContext.getInstance().initialize(new com.talrira.youxuan.delegate.AppModuleDelegate());
    }

    private void initBackgroundTasks() {
        BackgroundTaskManager.getInstance().schedule();
    }

    private void initSdkCompat(){
        applySdkCompat();
    }

    private void initBugly() {
        // init replaces the default uncaught-exception handler on every main-process start. Bugly
        // itself starts only for a channel listed in CrashHandler, since forceInit is false.
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        LogUtils.d("MxYouXuanApplication", " isBuglyEnable =======  " + crashHandler.isValidChannel());
        if (crashHandler.isValidChannel()) {
            crashHandler.initBugly(getApplicationContext(), false);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files right after the base context is attached, before onCreate
        // touches classes stored in them.
        MultiDex.install(this);
    }

    /**
     * Only logs which kind of update arrived; login, profile update, forced logout and token
     * expiry trigger nothing else here.
     */
    private AccountManager.UserUpdateListener userUpdateListener = new AccountManager.UserUpdateListener() {
        @Override
        public void onUpdateUser(MxYouXuanUser user, UserUpdateType type) {
            LogUtils.d("MxYouXuanApplication", "MXApplication mUpdateUserListener");
            if (type == UserUpdateType.LOGIN_TYPE) {
                LogUtils.d("MxYouXuanApplication", "MXApplication mUpdateUserListener LOGIN_TYPE" + "=");
            } else if (type == UserUpdateType.USER_UPDATE_TYPE) {
                LogUtils.d("MxYouXuanApplication", "MXApplication mUpdateUserListener USER_UPDATE_TYPE" + "=");
            } else if (type == UserUpdateType.FORCE_LOGOUT_TYPE || type == UserUpdateType.TOKEN_EXPIRED) {
                LogUtils.d("MxYouXuanApplication", "MXApplication mUpdateUserListener sendBroadcast BD_EXIT_APP");
            }
        }
    };

    private void initAccount() {
        // The listener is added before refreshToken, so an update caused by the refresh is not
        // missed.
        LogUtils.d("MxYouXuanApplication", "MxYouXuanApplication initTokenAndImRefrensh");
        //1. 初始化登录状态监听
        AccountManager.getInstance().addUserUpdateListener(userUpdateListener);

        //2.初始化拿token
        AccountManager.getInstance().refreshToken();
    }

    private void initLogging() {
        // Runs on a ThreadUtils worker, so onCreate does not wait for the properties read. Log
        // mode and Fragmentation setup take effect later, and earlier log calls use LogUtils's
        // previous mode.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Boolean.valueOf gives true only for "true" in any letter case; null or any other
                // value gives false.
                boolean isDebug = Boolean.valueOf(PropertiesHelper.getInstance().getShowLog());
                initFragmentation(isDebug);
                LogUtils.setDebugMode(isDebug);
                LogUtils.d("MxYouXuanApplication", "isDebug ===========  " + isDebug);
                if (isDebug) {
                    // Only when the show-log property is true are the server settings store hooked
                    // to httpListener and HTTP debugging turned on.
                    ServerSettingLocalStore.register(getApplicationContext(), httpListener);
                    HttpConfig.setDebug(isDebug);
                }

                if (!isDebug) {
                    // Otherwise logging is switched on when either log file exists in storage, and
                    // stays off when neither does.
                    LogUtils.setDebugMode(TalriRaStorageManager.isLogFileExists() || TalriRaStorageManager.isLogLocalFileExists());
                }
            }
        });
    }

    private void initFragmentation(boolean isDebug) {
        me.yokeyword.fragmentation.Fragmentation.builder()
                .stackViewMode(2)
                .debug(isDebug)
                .handleException(new me.yokeyword.fragmentation.helper.ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .install();
    }

    private void initUiLibs() {
        // Both toast helpers get the same package string.
        ToastUtils2.init("com.talrira.youxuan");
        ToastHelper.init("com.talrira.youxuan");
    }

    private void initImageSelector() {
        ImageLoaderManager.getInstance().setImageLoader(new GlideImageLoader());
    }

    private void registerNetReceiver() {
        netStateReceiver = new NetStateChangeReceiver(getApplicationContext());
        // Listens for the connectivity-change broadcast. A registration error is caught and logged
        // so app start continues, leaving the receiver unregistered.
        IntentFilter mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(netStateReceiver, mFilter);
        } catch (Exception e) {
            LogUtils.e("APPLICATION", "onCreate() registerReceiver() Exception!!!");
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on real devices this
        // cleanup does not run and process death releases these resources instead.
        super.onTerminate();

        ServerSettingLocalStore.unregister(getApplicationContext(), httpListener);
        LogUtils.i("MxYouXuanApplication", "onTerminate IMLoginManager imLogout");
        unregisterReceiver(netStateReceiver);

        //兼容处理
        releaseSdkCompat();

        AccountManager.getInstance().removeUserUpdateListener(userUpdateListener);
        SystemLifecycleTools.getInstance(getApplicationContext()).removeSystemLifecycleListener(lifecycleListener);
    }

    private void applySdkCompat(){
        final int sdkVersion = Build.VERSION.SDK_INT;
    }

    private SystemLifecycleTools.OnSystemLifecycleListener lifecycleListener = new SystemLifecycleTools.OnSystemLifecycleListener() {
        // Each transition is forwarded to AccountManager; the interval argument is only logged.
        public void onSystemEnterBackground(long perviousLifeCycleInterval) {
            LogUtils.d("MxYouXuanApplication", "onSystemEnterBackground, stayTimeMs is : " + perviousLifeCycleInterval + "MS");
            AccountManager.getInstance().onAppEnterBackground();
        }

        public void onSystemEnterForeground() {
            LogUtils.d("MxYouXuanApplication", "onSystemEnterForeground");
            AccountManager.getInstance().onAppEnterForeground();
        }

        public void onFirstAppInstalledActivate() {
            // First-install activation and launcher start are only logged.
            LogUtils.d("MxYouXuanApplication", "onFirstAppInstalledActivate");
        }

        @Override
        public void onLauncherActivityStarted() {
            LogUtils.d("MxYouXuanApplication", "onLauncherActivityStarted");
        }
    };

    private void releaseSdkCompat(){
        final int sdkVersion = Build.VERSION.SDK_INT;
    }


}
