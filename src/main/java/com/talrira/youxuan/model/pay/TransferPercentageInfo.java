package com.talrira.youxuan.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferPercentageInfo implements Parcelable {

    private int amount;
    private int real_amount;
    private float percentage;
    private int percent_amount;
    private float copyright;
    private int copyright_amount;
    private int tax;

    public int getPercent_amount() {
        return percent_amount;
    }

    public void setPercent_amount(int percent_amount) {
        this.percent_amount = percent_amount;
    }

    public float getCopyright() {
        return copyright;
    }

    public void setCopyright(float copyright) {
        this.copyright = copyright;
    }

    public int getCopyright_amount() {
        return copyright_amount;
    }

    public void setCopyright_amount(int copyright_amount) {
        this.copyright_amount = copyright_amount;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(int real_amount) {
        this.real_amount = real_amount;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public TransferPercentageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is int, int, float, int, float, int, int; the constructor below reads the
        // same sequence, and any mismatch shifts every later value.
        dest.writeInt(this.amount);
        dest.writeInt(this.real_amount);
        dest.writeFloat(this.percentage);
        dest.writeInt(this.percent_amount);
        dest.writeFloat(this.copyright);
        dest.writeInt(this.copyright_amount);
        dest.writeInt(this.tax);
    }

    protected TransferPercentageInfo(Parcel in) {
        // Reads must mirror writeToParcel exactly, since Parcel data carries no field names.
        this.amount = in.readInt();
        this.real_amount = in.readInt();
        this.percentage = in.readFloat();
        this.percent_amount = in.readInt();
        this.copyright = in.readFloat();
        this.copyright_amount = in.readInt();
        this.tax = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<TransferPercentageInfo> CREATOR = new Creator<TransferPercentageInfo>() {
        @Override
        public TransferPercentageInfo createFromParcel(Parcel source) {
            return new TransferPercentageInfo(source);
        }

        @Override
        public TransferPercentageInfo[] newArray(int size) {
            return new TransferPercentageInfo[size];
        }
    };
}
