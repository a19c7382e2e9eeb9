/*
 * Parcelable holder of a single long balance, so the value can be passed between Android
 * components in a Bundle or Intent.
 */
package com.talrira.youxuan.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBalanceInfo implements Parcelable {

    private long balance;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one long, and the Parcel constructor reads it back in the same order, so
        // both must change together if fields are added.
        dest.writeLong(balance);
    }

    public AccountBalanceInfo() {
    }

    protected AccountBalanceInfo(Parcel in) {
        this.balance = in.readLong();
    }

    public static final Parcelable.Creator<AccountBalanceInfo> CREATOR = new Parcelable.Creator<AccountBalanceInfo>() {
        @Override
        public AccountBalanceInfo createFromParcel(Parcel source) {
            return new AccountBalanceInfo(source);
        }

        @Override
        public AccountBalanceInfo[] newArray(int size) {
            return new AccountBalanceInfo[size];
        }
    };
}
