/*
 * Holds one media item's addresses and pixel size and lets it pass between Android components as a
 * Parcelable. writeToParcel flattens the four fields, and the protected Parcel constructor,
 * reached through CREATOR, rebuilds them in the same order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video as the server sends it: the picture url, the video stream url and the
 * picture's size in pixels.
 */
public class MediaModel implements Parcelable {

    private String url;
    private String video_url;
    private int width;
    private int height;

    public MediaModel() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Writes url, video_url, width and height in this order, and the Parcel constructor reads them
     * back in the same order. Adding or moving a field means changing both, or values land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.video_url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected MediaModel(Parcel in) {
        this.url = in.readString();
        this.video_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<MediaModel> CREATOR = new Parcelable.Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
