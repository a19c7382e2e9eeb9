/*
 * Keeps one lazily created ShareContent per process behind a synchronized getInstance. Its share
 * fields and a static image array are exposed through getters only, so readers see each field's
 * Java default: null for the strings and bitmap, and 0 for wxMiniProgramType.
 */
package com.talrira.youxuan.share.sharesdk.platform;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The content that the Wechat*Share classes send, one instance per process. Nothing in the app
 * fills it, so the shares send empty fields.
 */
public class ShareContent {
    private static ShareContent instance;
    /**
     * Static, so one array is shared by all callers rather than held per instance.
     */
    private static String[] imageArray;

    private String text;
    private String title;
    private String imagePath;
    private String imageUrl;
    private Bitmap imageData;
    private String url;
    private String musicUrl;
    private String filePath;
    private String wxUserName;
    private String wxPath;
    private int wxMiniProgramType;

    /**
     * Synchronized so that two threads calling it for the first time at once cannot each create an
     * instance; later calls return the one already built.
     */
    public static synchronized ShareContent getInstance(Context context) {
        if (instance == null) {
            instance = new ShareContent();
        }
        return instance;
    }

    public static String[] getImageArray() {
        return imageArray;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public String getUrl() {
        return url;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public int getWxMiniProgramType() {
        return wxMiniProgramType;
    }
}
