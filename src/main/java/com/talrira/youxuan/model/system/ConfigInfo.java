/*
 * Wraps a single SystemInfo under the name system and supports both Parcel and Java serialization,
 * so the nested SystemInfo also implements both.
 */
package com.talrira.youxuan.model.system;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConfigInfo implements Parcelable, Serializable {
    private SystemInfo system;

    public SystemInfo getSystem() {
        return system;
    }

    public void setSystem(SystemInfo system) {
        this.system = system;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores SystemInfo's class name before its fields, so a null system is
        // written too and comes back as null.
        dest.writeParcelable(this.system, flags);
    }

    public ConfigInfo() {
    }

    protected ConfigInfo(Parcel in) {
        // Passing SystemInfo's class loader lets readParcelable find that class by the stored
        // name.
        this.system = in.readParcelable(SystemInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConfigInfo> CREATOR = new Parcelable.Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
