package com.talrira.youxuan.account;

/**
 * Why the signed-in user changed; passed to AccountManager.UserUpdateListener.
 */
public enum UserUpdateType {
    LOGIN_TYPE,
    USER_UPDATE_TYPE,
    FORCE_LOGOUT_TYPE,
    TOKEN_EXPIRED,
    BIND_TYPE
}
