package com.talrira.youxuan.account;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.http.login.LoginManager;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the session: writes the signed-in user to AccountStore and tells the listeners about
 * every change (login, profile update, bind, logout, expired token). It is the http layer's
 * session handler: a server answer that ends the login (LoginManager) reaches this store.
 */
public class AccountManager implements LoginManager.SessionHandler {
    private static final String TAG = "AccountManager";

    private static AccountManager instance;

    private final List<UserUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private AccountManager() {
        LoginManager.getInstance().setSessionHandler(this);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public interface UserUpdateListener {
        void onUpdateUser(MxYouXuanUser user, UserUpdateType type);
    }

    public void addUserUpdateListener(UserUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserUpdateListener(UserUpdateListener listener) {
        listeners.remove(listener);
    }

    private void notifyUpdate(MxYouXuanUser user, UserUpdateType type) {
        for (UserUpdateListener listener : listeners) {
            listener.onUpdateUser(user, type);
        }
    }

    /** Stores the user and tells the listeners why it changed. */
    public void updateUser(MxYouXuanUser user, UserUpdateType type) {
        AccountStore.getInstance().saveUser(user);
        notifyUpdate(user, type);
    }

    public MxYouXuanUser getCurrentUser() {
        return AccountStore.getInstance().getUser();
    }

    public String getUserId() {
        return AccountManager2.getInstance().getUserId();
    }

    /** Removes the stored user (listeners get FORCE_LOGOUT_TYPE with no user) and opens login. */
    @Override
    public void logout() {
        LogUtils.d(TAG, "logout");
        AccountStore.getInstance().saveUser(null);
        notifyUpdate(null, UserUpdateType.FORCE_LOGOUT_TYPE);
        IntentFactory.startLogin(MxYouXuanApplication.getInstance());
    }

    /** Drops the auth token but keeps the profile; listeners get TOKEN_EXPIRED. */
    @Override
    public void clearAccessToken() {
        MxYouXuanUser user = getCurrentUser();
        if (user == null) {
            return;
        }
        user.setPpinfo(null);
        updateUser(user, UserUpdateType.TOKEN_EXPIRED);
    }

    /**
     * Checks the stored token. A stored user whose token is gone has to sign in again: the
     * listeners get TOKEN_EXPIRED. Nothing happens when nobody is signed in.
     */
    public void refreshToken() {
        MxYouXuanUser user = getCurrentUser();
        if (user != null && user.isAuthTokenExpired()) {
            LogUtils.d(TAG, "refreshToken: token expired");
            notifyUpdate(user, UserUpdateType.TOKEN_EXPIRED);
        }
    }

    public void onAppEnterBackground() {
        LogUtils.d(TAG, "onAppEnterBackground");
    }

    /** Coming back to the foreground checks the token again. */
    public void onAppEnterForeground() {
        refreshToken();
    }
}
