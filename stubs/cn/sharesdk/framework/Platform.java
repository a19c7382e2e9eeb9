/*
 * One PlatformDb per instance holds the account: showUser fills it, isAuthValid reads its openid
 * and removeAccount empties it.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (WeChat only). Nothing is sent anywhere:
 * showUser signs in with the account that the Java system properties sharesdk.wechat.openid,
 * .unionid, .nickname and .icon name and answers onCancel when no openid is set; share hands the
 * params to onComplete as sent.
 */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_EMOJI = 9;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private static final String[] ACCOUNT_KEYS = {"openid", "unionid", "nickname", "icon"};

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.data.get("openid") != null;
    }

    /**
     * removeCookie is ignored here; only the stored account fields are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    /** No client app to hand over to here: the setting has no effect. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The account argument is ignored in this stub; ShareSDK fetches that account's profile.
     */
    public void showUser(String account) {
        String openId = System.getProperty("sharesdk.wechat.openid");
        if (openId == null || openId.isEmpty()) {
            if (listener != null) listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        for (String key : ACCOUNT_KEYS) {
            String value = System.getProperty("sharesdk.wechat." + key, "");
            db.data.put(key, value);
            res.put(key, value);
        }
        if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.values));
    }

    /** The fields of one share, by name. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) { values.put("text", text); }
        public void setTitle(String title) { values.put("title", title); }
        public void setShareType(int shareType) { values.put("shareType", shareType); }
        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }
        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
        public void setImageData(Bitmap imageData) { values.put("imageData", imageData); }
        public void setImageArray(String[] imageArray) { values.put("imageArray", imageArray); }
        public void setUrl(String url) { values.put("url", url); }
        public void setMusicUrl(String musicUrl) { values.put("musicUrl", musicUrl); }
        public void setFilePath(String filePath) { values.put("filePath", filePath); }
        public void setWxUserName(String wxUserName) { values.put("wxUserName", wxUserName); }
        public void setWxPath(String wxPath) { values.put("wxPath", wxPath); }
        public void setWxMiniProgramType(int type) { values.put("wxMiniProgramType", type); }
    }
}
