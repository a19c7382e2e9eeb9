/*
 * Holds one image's URL and its on-screen bounds, and serializes both through Parcelable so the
 * item can be put into a Bundle. The same URL is reported as both the full and the thumbnail URL,
 * and no local path is ever reported.
 */
package com.belnovia.imageselctor.zoompreview.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;

/**
 * 存放图片的控件的一些信息
 */
@Deprecated
public class ThumbViewInfo implements IThumbViewInfo {

    private String url;// 具体的图片地址
    private Rect mBounds;// 图片在屏幕上的位置及尺寸

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getThumbUrl() {
        // Returns the full URL, so a caller asking for a thumbnail loads the same image.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: the URL first, then
        // the bounds.
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
    }

    protected ThumbViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<ThumbViewInfo> CREATOR = new Parcelable.Creator<ThumbViewInfo>() {

        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };

    @Override
    public String getLocalUrl() {
        // Always null: this type never carries a local file path.
        return null;
    }
}
