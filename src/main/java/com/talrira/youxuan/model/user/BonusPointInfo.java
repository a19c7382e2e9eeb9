/*
 * Holds one per-month bonus points entry (month, bonus_points) that can be sent as a Parcel or
 * serialized. VipLevelInfo keeps a list of these and parcels them with typed-list calls that
 * depend on this class's CREATOR.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BonusPointInfo implements Parcelable, Serializable {
    private String month;       //月份
    private int bonus_points;   //积分值
    
    public String getMonth() {
        return month;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }
    
    public int getBonus_points() {
        return bonus_points;
    }
    
    public void setBonus_points(int bonus_points) {
        this.bonus_points = bonus_points;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a String and then an int, and the Parcel constructor reads them in that same
        // order.
        dest.writeString(this.month);
        dest.writeInt(this.bonus_points);
    }
    
    public BonusPointInfo() {
    }
    
    protected BonusPointInfo(Parcel in) {
        this.month = in.readString();
        this.bonus_points = in.readInt();
    }
    
    /**
     * VipLevelInfo's createTypedArrayList calls this creator once for each non-null list element.
     */
    public static final Parcelable.Creator<BonusPointInfo> CREATOR = new Parcelable.Creator<BonusPointInfo>() {
        @Override
        public BonusPointInfo createFromParcel(Parcel source) {
            return new BonusPointInfo(source);
        }
        
        @Override
        public BonusPointInfo[] newArray(int size) {
            return new BonusPointInfo[size];
        }
    };
}
