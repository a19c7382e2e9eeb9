/*
 * Declares what a host supplies to module delegates: the current user, the user and server
 * settings, the Application, and a call that refreshes server settings from the server.
 */
package com.talrira.youxuan.model.delegate;

import android.app.Application;

import com.talrira.youxuan.model.control.ServerSettingData;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserSettingInfo;

public interface IBaseModuleMesseger {
    MxYouXuanUser getTalriRaUser();

    UserSettingInfo getUserSetting();

    ServerSettingData getServerSetting();

    void serverSettingUpdateFromServer();

    Application getApplication();
}
