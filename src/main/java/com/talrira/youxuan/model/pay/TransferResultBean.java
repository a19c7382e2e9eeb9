/*
 * Carries the outcome of a transfer (result, amount, description, passport, status and
 * transfer_method) so Android can pass it between components as a Parcel. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order, because CREATOR relies on that
 * order to rebuild an instance.
 */
package com.talrira.youxuan.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferResultBean implements Parcelable {
    private int result;
    private int amount;
    private String description;
    private String passport;
    private int status;
    private String transfer_method;
    
    public int getResult() {
        return result;
    }
    
    public void setResult(int result) {
        this.result = result;
    }
    
    public int getAmount() {
        return amount;
    }
    
    public void setAmount(int amount) {
        this.amount = amount;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getPassport() {
        return passport;
    }
    
    public void setPassport(String passport) {
        this.passport = passport;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getTransfer_method() {
        return transfer_method;
    }
    
    public void setTransfer_method(String transfer_method) {
        this.transfer_method = transfer_method;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeInt(this.amount);
        dest.writeString(this.description);
        dest.writeString(this.passport);
        dest.writeInt(this.status);
        dest.writeString(this.transfer_method);
    }
    
    public TransferResultBean() {
    }
    
    /**
     * Reads the fields back in the exact sequence writeToParcel wrote them, and CREATOR uses it to
     * rebuild an instance.
     */
    protected TransferResultBean(Parcel in) {
        this.result = in.readInt();
        this.amount = in.readInt();
        this.description = in.readString();
        this.passport = in.readString();
        this.status = in.readInt();
        this.transfer_method = in.readString();
    }
    
    /**
     * Parcelable requires this static field: readParcelable and the typed-list readers look it up
     * to create single instances and arrays.
     */
    public static final Parcelable.Creator<TransferResultBean> CREATOR = new Parcelable.Creator<TransferResultBean>() {
        @Override
        public TransferResultBean createFromParcel(Parcel source) {
            return new TransferResultBean(source);
        }
        
        @Override
        public TransferResultBean[] newArray(int size) {
            return new TransferResultBean[size];
        }
    };
}
