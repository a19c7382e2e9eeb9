/*
 * Holds a list of MemberModel members with a member count and total member income, plus a start
 * time, end time and time type, each behind a getter and setter. writeToParcel writes the count,
 * income, list and time fields in that order. The protected constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VipListModel implements Parcelable {

    /**
     * 会员总人数
     */
    private int vip_count;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
    /** 开始时间 */
    private long startTime;
    /** 结束时间 */
    private long endTime;

    /**
     * Only stored, parcelled and returned; nothing shown gives its values a meaning.
     */
    private int timeType;



    /**
     * 会员总收益
     */
    private long vip_income;

    /**
     * 会员列表
     */
    private List<MemberModel> vip_items;


    public int getVip_count() {
        return vip_count;
    }

    public void setVip_count(int vip_count) {
        this.vip_count = vip_count;
    }

    public long getVip_income() {
        return vip_income;
    }

    public void setVip_income(long vip_income) {
        this.vip_income = vip_income;
    }

    public List<MemberModel> getVip_items() {
        return vip_items;
    }

    public void setVip_items(List<MemberModel> vip_items) {
        this.vip_items = vip_items;
    }



    public VipListModel() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vip_count);
        dest.writeLong(this.vip_income);
        // writeList stores each MemberModel with its class name, which is why the constructor
        // passes MemberModel's class loader.
        dest.writeList(this.vip_items);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.timeType);
    }

    protected VipListModel(Parcel in) {
        this.vip_count = in.readInt();
        this.vip_income = in.readLong();
        // readList needs a list to fill, so an empty one is created first. A null list written
        // earlier therefore comes back empty, not null.
        this.vip_items = new ArrayList<MemberModel>();
        in.readList(this.vip_items, MemberModel.class.getClassLoader());
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.timeType = in.readInt();
    }

    /**
     * The framework finds this field by name to rebuild VipListModel from a Parcel.
     */
    public static final Parcelable.Creator<VipListModel> CREATOR = new Parcelable.Creator<VipListModel>() {
        @Override
        public VipListModel createFromParcel(Parcel source) {
            return new VipListModel(source);
        }

        @Override
        public VipListModel[] newArray(int size) {
            return new VipListModel[size];
        }
    };
}
