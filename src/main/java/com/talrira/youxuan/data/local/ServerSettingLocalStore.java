package com.talrira.youxuan.data.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talrira.youxuan.model.control.ServerSettingData;
import com.talrira.youxuan.widget.delegate.AppContext;

/**
 * Local cache of the server settings (JSON in SharedPreferences).
 */
public class ServerSettingLocalStore {
    private static final String PREFS_NAME = "mx_server_setting";
    private static final String KEY_DATA = "data";

    /** The cached settings, or null when none are cached. */
    public static ServerSettingData loadServerSettingData() {
        String json = AppContext.getInstance().getApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DATA, null);
        return json == null ? null : JSON.parseObject(json, ServerSettingData.class);
    }
}
