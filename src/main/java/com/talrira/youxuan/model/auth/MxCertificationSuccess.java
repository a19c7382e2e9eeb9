/*
 * Holds a boolean result flag and a verify_key string, and implements Parcelable so the pair can
 * be passed between Android components. The flag travels as a single byte and the key as a
 * nullable string, in that order.
 */
package com.talrira.youxuan.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class MxCertificationSuccess implements Parcelable {
    /**
     * 结果是否成功
     */
    private boolean success;
    private String verify_key;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getVerify_key() {
        return verify_key;
    }

    public void setVerify_key(String verify_key) {
        this.verify_key = verify_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.verify_key);
    }

    public MxCertificationSuccess() {
    }

    /**
     * Reads the byte before the string, the order writeToParcel used; any nonzero byte counts as
     * true, so only 0 gives false.
     */
    protected MxCertificationSuccess(Parcel in) {
        this.success = in.readByte() != 0;
        this.verify_key = in.readString();
    }

    public static final Parcelable.Creator<MxCertificationSuccess> CREATOR = new Parcelable.Creator<MxCertificationSuccess>() {
        @Override
        public MxCertificationSuccess createFromParcel(Parcel source) {
            return new MxCertificationSuccess(source);
        }

        @Override
        public MxCertificationSuccess[] newArray(int size) {
            return new MxCertificationSuccess[size];
        }
    };
}
