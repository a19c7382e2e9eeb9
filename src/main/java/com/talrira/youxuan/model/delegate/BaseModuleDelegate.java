/*
 * Gives module delegates null-tolerant access to the current user, the server settings and the
 * Application, all read through the messenger a subclass returns from getIApplicationMesseger. A
 * subclass receives the messenger in initialize; until then the object getters return null and the
 * string getters return "". Every accessor asks the messenger afresh, so nothing is cached and
 * results follow whatever the messenger currently holds.
 */
package com.talrira.youxuan.model.delegate;

import android.app.Application;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.model.control.ServerSettingData;
import com.talrira.youxuan.model.user.MxYouXuanUser;

/**
 * des: module的代理基类
 *
 */

public abstract class BaseModuleDelegate {
    private static String TAG = "BaseApplicationDelegate";

    /**
     * Protected so that only subclasses, such as the ModelsLibDelegate singleton, can create
     * instances.
     */
    protected BaseModuleDelegate() {
    }

    public abstract void initialize(IBaseModuleMesseger messenger);

    public abstract IBaseModuleMesseger getIApplicationMesseger();

    public MxYouXuanUser getTalriRaUser() {
        // getIApplicationMesseger is called twice, once to check and once to use, so an
        // implementation must return the same non-null messenger both times.
        if (getIApplicationMesseger() != null) {
            return getIApplicationMesseger().getTalriRaUser();
        }
        return null;
    }

    public String getPassport() {
        String passport = null;
        MxYouXuanUser user = getTalriRaUser();
        if (user != null && user.getUser_info() != null) {
            passport = user.getUser_info().getPassport();
        }
        // Any missing link yields "" rather than null: no user, no user_info, or a null or empty
        // passport.
        return StringUtils.isEmpty(passport) ? "" : passport;
    }

    public String getNickname() {
        String nickname = null;
        MxYouXuanUser user = getTalriRaUser();
        if (user != null && user.getUser_info() != null) {
            nickname = user.getUser_info().getNick_name();
        }
        return StringUtils.isEmpty(nickname) ? "" : nickname;
    }

    public String getAvatar() {
        String avatar = null;
        MxYouXuanUser user = getTalriRaUser();
        if (user != null && user.getUser_info() != null) {
            avatar = user.getUser_info().getAvatar();
        }
        return StringUtils.isEmpty(avatar) ? "" : avatar;
    }

    public String getAuthToken() {
        String ppinfo = null;
        MxYouXuanUser user = getTalriRaUser();
        if (user != null) {
            // The token is read from ppinfo on the user itself, not from user_info, so it is still
            // returned when user_info is null.
            ppinfo = user.getPpinfo();
        }
        return StringUtils.isEmpty(ppinfo) ? "" : ppinfo;
    }

    public ServerSettingData getServerSetting() {
        if (getIApplicationMesseger() != null) {
            return getIApplicationMesseger().getServerSetting();
        }
        return null;
    }

    public Application getApplication() {
        if (getIApplicationMesseger() != null) {
            return getIApplicationMesseger().getApplication();
        }
        return null;
    }

}
