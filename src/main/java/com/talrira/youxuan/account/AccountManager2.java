package com.talrira.youxuan.account;

import android.content.Context;

import com.net.daylily.http.RequestManagerEx;
import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserInfoDataModel;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.model.user.VipInfoModel;

/**
 * Read side of the signed-in user's profile (AccountStore), plus profile edits.
 * Getters give "" when there is no user or no value.
 */
public class AccountManager2 {
    private static AccountManager2 instance;

    private final RequestManagerEx requestManager = new RequestManagerEx();

    private AccountManager2() {
    }

    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /** Result of updateProfile. */
    public interface ProfileUpdateListener {
        void onProfileUpdateSucc();

        void onProfileUpdateFail(Object... args);
    }

    /** Loads the stored user at app start. */
    public void initUser(Context context) {
        AccountStore.getInstance().init(context);
        AccountStore.getInstance().getUser();
    }

    public MxYouXuanUser getUser() {
        return AccountStore.getInstance().getUser();
    }

    public MxYouXuanUser getCurrentAccount() {
        return getUser();
    }

    public MxYouXuanUser getProfile() {
        return getUser();
    }

    private UserInfoModel info() {
        MxYouXuanUser user = getUser();
        return user == null ? null : user.getUser_info();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The passport is the user's id. */
    public String getUserId() {
        return info() == null ? "" : orEmpty(info().getPassport());
    }

    public String getNickName() {
        return info() == null ? "" : orEmpty(info().getNick_name());
    }

    public String getMobile() {
        return info() == null ? "" : orEmpty(info().getMobile());
    }

    public String getPhoneNumber() {
        return getMobile();
    }

    public String getAvatar() {
        return info() == null ? "" : orEmpty(info().getAvatar());
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getWeChat() {
        return info() == null ? "" : orEmpty(info().getWechat());
    }

    public VipInfoModel getVipInfo() {
        MxYouXuanUser user = getUser();
        return user == null ? null : user.getVip_info();
    }

    public boolean isVip() {
        VipInfoModel vip = getVipInfo();
        return vip != null && vip.isIs_valid();
    }

    /** True when nobody is signed in or the stored token is gone. */
    public boolean needLoginAgain() {
        MxYouXuanUser user = getUser();
        return user == null || user.isAuthTokenExpired();
    }

    /** Replaces the stored user's info (a user is created if none is stored). */
    public void saveUserInfo(UserInfoModel userInfo) {
        MxYouXuanUser user = getUser();
        if (user == null) {
            user = new MxYouXuanUser();
        }
        user.setUser_info(userInfo);
        AccountManager.getInstance().updateUser(user, UserUpdateType.USER_UPDATE_TYPE);
    }

    /**
     * Sends an edited profile (UserInfoModel as JSON) to the server and stores the profile it
     * answers. Fails at once when nobody is signed in.
     */
    public void updateProfile(String userInfoJson, final ProfileUpdateListener listener) {
        if (getUser() == null) {
            if (listener != null) {
                listener.onProfileUpdateFail(userInfoJson);
            }
            return;
        }
        requestManager.startDataRequestAsync(OssRequestFactory.updateProfileRequest(userInfoJson), new ResponseCallback() {
            @Override
            public void onSuccess(Object object, boolean isCache) {
                saveUserInfo(((UserInfoDataModel) object).getData());
                if (listener != null) {
                    listener.onProfileUpdateSucc();
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (listener != null) {
                    listener.onProfileUpdateFail(error);
                }
            }
        }, new DataModelParser(UserInfoDataModel.class));
    }
}
