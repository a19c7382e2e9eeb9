/*
 * Carries one picture url and makes it a Parcelable: writeToParcel stores the url as a single
 * string, and the protected constructor, called by CREATOR, reads it back.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture as the server sends it: its url.
 */
public class PictureModel implements Parcelable {

    private String url;

    public PictureModel() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the one string written by writeToParcel, so a null url written there comes back as
     * null.
     */
    protected PictureModel(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<PictureModel> CREATOR = new Parcelable.Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel source) {
            return new PictureModel(source);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
