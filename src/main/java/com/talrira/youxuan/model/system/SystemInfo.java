/*
 * Holds one string, talrira_version, and implements both Parcelable and Serializable, so
 * ConfigInfo can nest it either way.
 */
package com.talrira.youxuan.model.system;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SystemInfo implements Parcelable, Serializable {
    private String talrira_version;

    public String getTalrira_version() {
        return talrira_version;
    }

    public void setTalrira_version(String talrira_version) {
        this.talrira_version = talrira_version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single field goes out through writeString and comes back through readString in the
        // constructor, and a null value round-trips as null.
        dest.writeString(this.talrira_version);
    }

    public SystemInfo() {
    }

    protected SystemInfo(Parcel in) {
        this.talrira_version = in.readString();
    }

    /**
     * ConfigInfo reaches this creator through readParcelable, which locates it from the stored
     * class name.
     */
    public static final Parcelable.Creator<SystemInfo> CREATOR = new Parcelable.Creator<SystemInfo>() {
        @Override
        public SystemInfo createFromParcel(Parcel source) {
            return new SystemInfo(source);
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };
}
