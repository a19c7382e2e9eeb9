package com.talrira.youxuan.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.widget.delegate.AppContext;

import java.io.File;

/**
 * The one store of the signed-in user: the MxYouXuanUser as JSON in SharedPreferences, read once
 * and then kept in memory. AccountManager writes it, AccountManager2 reads it.
 */
public class AccountStore {
    private static final String PREFS_NAME = "mx_account";
    private static final String KEY_USER = "user";

    private static AccountStore instance;

    private Context context;
    private MxYouXuanUser user;
    private boolean loaded;

    private AccountStore() {
    }

    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    /** Binds the store to the app and drops what was read before, so the next read is from disk. */
    synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        loaded = false;
        user = null;
    }

    private Context context() {
        return context != null ? context : AppContext.getInstance().getApplication();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored user, or null when nobody is signed in. */
    public synchronized MxYouXuanUser getUser() {
        if (!loaded) {
            String json = prefs().getString(KEY_USER, null);
            user = json == null ? null : JSON.parseObject(json, MxYouXuanUser.class);
            loaded = true;
        }
        return user;
    }

    /** Stores the user; null removes it. */
    synchronized void saveUser(MxYouXuanUser user) {
        this.user = user;
        loaded = true;
        if (user == null) {
            prefs().edit().remove(KEY_USER).apply();
        } else {
            prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
        }
    }

    /** Folder (ending in a separator) for the account's own files, such as a cropped avatar. */
    public String getFileDirPath() {
        File dir = new File(context().getFilesDir(), "account");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
