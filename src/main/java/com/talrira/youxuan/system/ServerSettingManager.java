/*
 * Holds the current server-side settings in a lazily created singleton. Construction first tries
 * the locally stored copy and calls updateFromServer2 only when none exists. updateFromServer2
 * returns early when offline or when the last update is within the refresh interval (2 hours on
 * Wi-Fi, 12 hours otherwise), and otherwise raises the refreshing flag. Reads and writes of the
 * held settings are synchronized on the instance.
 */
package com.talrira.youxuan.system;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.NetworkUtils;
import com.talrira.youxuan.data.local.ServerSettingLocalStore;
import com.talrira.youxuan.model.control.ServerSettingData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务器数据中，经常配置或改变的设置。RemoteConfig
 */

public class ServerSettingManager {
    private final String TAG = ServerSettingManager.class.getSimpleName();
    // 数据刷新的时间间隔
    // 设备在Wi-Fi状态下，服务器控制数据刷新的间隔时间是2个小时
    private static final long DATA_REFERSH_TIME_DURATION = 2 * 60 * 60 * 1000;
    // 设备不在Wi-Fi状态下，服务器控制数据刷新的间隔时间是12个小时
    private static final long DATA_REFERSH_TIME_DURATION_IN_CELLULAR = 12 * 60 * 60 * 1000;

    /**
     * Created and read only inside the synchronized getInstance, so concurrent first calls build a
     * single instance.
     */
    private static ServerSettingManager instance;

    /**
     * Starts as an empty object, and setServerSettingData ignores null, so getServerSettingData
     * never returns null.
     */
    private ServerSettingData serverSettingData = new ServerSettingData();
    // 上次更新数据的时间
    private long lastUpdateTime;
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    public static synchronized ServerSettingManager getInstance() {
        if (instance == null) {
            instance = new ServerSettingManager();
        }
        return instance;
    }

    /**
     * 从缓存加载数据
     */
    private ServerSettingManager() {
        init();
    }

    private void init() {
        if (!loadLocalSettings()) {
            updateFromServer2();
        }
    }

    /**
     * 从本地读数据
     *
     * @return
     */
    private boolean loadLocalSettings() {
        ServerSettingData serverSettings = ServerSettingLocalStore.loadServerSettingData();
        if (serverSettings != null) {
            LogUtils.p(TAG + "updateDataFromLocal()");
            setServerSettingData(serverSettings);
        }
        return serverSettings != null ? true : false;
    }

    /**
     * 从服务器更新数据
     */
    public void updateFromServer2() {
        LogUtils.p(TAG + "updateFromServer()");
        if (!NetworkUtils.isNetworkConnected(MxYouXuanApplication.getInstance().getApplicationContext())) {
            // not connected to the internet
            return;
        }

        // lastUpdateTime starts at 0, so the first check measures from the epoch and always counts
        // as expired.
        if (!isExpired(lastUpdateTime)) {
            return;
        }

        // compareAndSet changes the flag only from false to true; if it is already true, the call
        // leaves it unchanged.
        refreshing.compareAndSet(false, true);

    }

    /**
     * 更新数据
     *
     * @param network
     */
    private synchronized void setServerSettingData(ServerSettingData network) {
        if (network != null) {
            this.serverSettingData = network;
        }
    }

    public synchronized ServerSettingData getServerSettingData() {
        return serverSettingData;
    }


    public boolean isExpired(long lastUpdateTime) {
        long dataRefreshTimeDuration = 0;
        dataRefreshTimeDuration = NetworkUtils.isWifi(MxYouXuanApplication.getInstance().getApplicationContext()) ? DATA_REFERSH_TIME_DURATION : DATA_REFERSH_TIME_DURATION_IN_CELLULAR;

        // Math.abs makes a last update time in the future count as elapsed too. For example, a
        // value 3 hours ahead gives 3 hours, which exceeds the 2-hour Wi-Fi interval, so the data
        // counts as expired.
        long between = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        // if diff betwene now and last update time is big, then it need update
        if (between > dataRefreshTimeDuration) {
            return true;
        }
        return false;
    }
}
