/*
 * Callback through which ConfigPresenter delivers its outcome; ConfigInfo is null unless success
 * is true.
 */
package com.talrira.youxuan.ui.login.listener;

import com.talrira.youxuan.model.system.ConfigInfo;
import com.net.daylily.http.error.StatusError;

public interface ConfigResultListener {
    /**
     * 获取配置项结果回调
     */
    void onConfigResult(boolean success, ConfigInfo configInfo, StatusError error);
}
