/*
 * Builds the local JPEG path for an avatar and, on destroy, drops its view and context references
 * and clears its two handlers.
 */
package com.talrira.youxuan.ui.mine.presenter;

import android.content.Context;
import android.os.Handler;

import com.talrira.video.sdk.android.presenter.Presenter;
import com.talrira.youxuan.account.AccountStore;
import com.talrira.youxuan.ui.mine.view.AvatarView;

import java.util.HashMap;
import java.util.Map;

public class AvatarPresenter extends Presenter {

    private Handler mainHandler;
    private Handler backgroundHandler;
    public static String tokenAvatar = "TOKEN_AVATAR";
    private AvatarView view;
    private Context context;

    private static Map<String, String> cache = new HashMap<String, String>();

    /**
     * Joins the account store's file directory, the given name and ".jpg" with no separator added.
     * A null name is replaced first, so the word "null" never appears in the path. For example, a
     * directory "/files/" and name "42" give "/files/42.jpg".
     */
    public static String getAvatarPath(String str) {
        if (str == null) {
            str = "";
        }
        return AccountStore.getInstance().getFileDirPath() + str + ".jpg";
    }

    @Override
    public void onDestroy() {
        this.view = null;
        this.context = null;
        if (mainHandler != null) {
            // Passing null removes every pending callback and message on this handler, so nothing
            // posted earlier runs after destroy.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }
    }
}
