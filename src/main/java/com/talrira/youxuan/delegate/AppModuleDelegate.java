/*
 * Answers the library modules' IBaseModuleMesseger queries by forwarding to the app's singletons:
 * the user comes from AccountStore, settings from ServerSettingManager, the Application from
 * MxYouXuanApplication. Each call asks again, so a login or logout shows up on the next call.
 */
package com.talrira.youxuan.delegate;

import android.app.Application;

import com.talrira.youxuan.account.AccountStore;
import com.talrira.youxuan.model.control.ServerSettingData;
import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserSettingInfo;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.system.ServerSettingManager;

/**
 * Gives the library modules the app's signed-in user, server settings and Application.
 */
public class AppModuleDelegate implements IBaseModuleMesseger {

    @Override
    public MxYouXuanUser getTalriRaUser() {
        // Null when nobody is signed in; the first read parses SharedPreferences, and later reads
        // reuse AccountStore's in-memory user.
        return AccountStore.getInstance().getUser();
    }

    /** The app keeps no per-user settings. */
    @Override
    public UserSettingInfo getUserSetting() {
        return null;
    }

    @Override
    public ServerSettingData getServerSetting() {
        return ServerSettingManager.getInstance().getServerSettingData();
    }

    @Override
    public void serverSettingUpdateFromServer() {
        ServerSettingManager.getInstance().updateFromServer2();
    }

    @Override
    public Application getApplication() {
        return MxYouXuanApplication.getInstance();
    }
}
