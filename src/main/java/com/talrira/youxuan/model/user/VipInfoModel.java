/*
 * Holds one membership flag and supports both Android Parcelable passing, as one byte through
 * CREATOR, and Java serialization, so the same object can travel either way.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The user's VIP membership; is_valid tells whether it is in force.
 */
public class VipInfoModel implements Parcelable, Serializable {

    /**
     * A fixed id keeps serialized copies readable after the class changes, since Java would
     * otherwise compute one from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private boolean is_valid;

    public VipInfoModel() {
    }

    public boolean isIs_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as byte 1 or 0, and the Parcel constructor reads any nonzero byte as true.
        dest.writeByte(this.is_valid ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected VipInfoModel(Parcel in) {
        this.is_valid = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VipInfoModel> CREATOR = new Parcelable.Creator<VipInfoModel>() {
        @Override
        public VipInfoModel createFromParcel(Parcel source) {
            return new VipInfoModel(source);
        }

        @Override
        public VipInfoModel[] newArray(int size) {
            return new VipInfoModel[size];
        }
    };
}
