/*
 * Holds three int values for a commodity's freight: the charge, the free-shipping condition and a
 * type code. Nothing in this class interprets the type code or compares the condition with
 * anything, and all three start at 0. The fields are parcelled as three ints in declaration order
 * so the object can travel inside a GoodModel.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightInfoModel implements Parcelable {
    /**
     * 运费
     */
    private int freight;
    /**
     * 包邮条件
     */
    private int freight_free_condition;
    /**
     * 运费类型
     */
    private int freight_type;

    public int getFreight() {
        return freight;
    }

    /**
     * Takes any int, including zero or a negative number; no range is enforced here.
     */
    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getFreight_free_condition() {
        return freight_free_condition;
    }

    public void setFreight_free_condition(int freight_free_condition) {
        this.freight_free_condition = freight_free_condition;
    }

    public int getFreight_type() {
        return freight_type;
    }

    public void setFreight_type(int freight_type) {
        this.freight_type = freight_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three writeInt calls, read back by the Parcel constructor in the same order; since all three
     * are ints, a mismatched order would swap values silently rather than fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.freight);
        dest.writeInt(this.freight_free_condition);
        dest.writeInt(this.freight_type);
    }

    public FreightInfoModel() {
    }

    protected FreightInfoModel(Parcel in) {
        this.freight = in.readInt();
        this.freight_free_condition = in.readInt();
        this.freight_type = in.readInt();
    }

    public static final Parcelable.Creator<FreightInfoModel> CREATOR = new Parcelable.Creator<FreightInfoModel>() {
        @Override
        public FreightInfoModel createFromParcel(Parcel source) {
            return new FreightInfoModel(source);
        }

        @Override
        public FreightInfoModel[] newArray(int size) {
            return new FreightInfoModel[size];
        }
    };
}
