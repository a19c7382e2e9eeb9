/*
 * Wraps a single type string and parcels it. writeToParcel writes the string, and CREATOR rebuilds
 * an instance through the protected constructor, which reads it back. A null type stays null
 * across the round trip.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicePromisesModel implements Parcelable {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    public ServicePromisesModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    protected ServicePromisesModel(Parcel in) {
        // This is the only value in the parcel. Any field added later must be written and read at
        // matching positions.
        this.type = in.readString();
    }

    public static final Parcelable.Creator<ServicePromisesModel> CREATOR = new Parcelable.Creator<ServicePromisesModel>() {
        @Override
        public ServicePromisesModel createFromParcel(Parcel source) {
            return new ServicePromisesModel(source);
        }

        @Override
        public ServicePromisesModel[] newArray(int size) {
            return new ServicePromisesModel[size];
        }
    };
}
