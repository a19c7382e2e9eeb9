/*
 * Carries two string identifiers, biz_no and merchant_id, and implements Parcelable so they can be
 * passed between Android components. Both start as null, and a null value survives the parcel
 * round trip.
 */
package com.talrira.youxuan.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthRealNameModel implements Parcelable {
    private String biz_no;
    /**
     * 商户id
     */
    private String merchant_id;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads biz_no and then merchant_id, matching these two writes;
        // reordering one side swaps the values.
        dest.writeString(this.biz_no);
        dest.writeString(this.merchant_id);
    }

    public AuthRealNameModel() {
    }

    protected AuthRealNameModel(Parcel in) {
        this.biz_no = in.readString();
        this.merchant_id = in.readString();
    }

    /**
     * Parcel reads use this to rebuild instances through the protected constructor, and newArray
     * gives typed arrays of the requested size.
     */
    public static final Parcelable.Creator<AuthRealNameModel> CREATOR = new Parcelable.Creator<AuthRealNameModel>() {
        @Override
        public AuthRealNameModel createFromParcel(Parcel source) {
            return new AuthRealNameModel(source);
        }

        @Override
        public AuthRealNameModel[] newArray(int size) {
            return new AuthRealNameModel[size];
        }
    };
}
