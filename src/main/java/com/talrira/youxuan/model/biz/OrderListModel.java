/*
 * Carries a list of OrderItemModel orders with totals for expected income, order count and
 * super-member income, plus a start time, end time and time type. Every field has a plain getter
 * and setter. writeToParcel and the protected Parcel constructor copy all seven values through an
 * Android Parcel in one shared order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderListModel implements Parcelable {

    /**
     * 预计收益
     */
    private long expect_income;

    /**
     * 订单总数量
     */
    private long order_count;

    /**
     * 超级会员总收益
     */
    private long super_income;

    /**
     * 订单列表
     */
    private List<OrderItemModel> order_items;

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
     * Nothing here gives it a meaning; it is only stored, parcelled and returned.
     */
    private int timeType;


    public long getExpect_income() {
        return expect_income;
    }

    public void setExpect_income(long expect_income) {
        this.expect_income = expect_income;
    }

    public long getOrder_count() {
        return order_count;
    }

    public void setOrder_count(long order_count) {
        this.order_count = order_count;
    }

    public long getSuper_income() {
        return super_income;
    }

    public void setSuper_income(long super_income) {
        this.super_income = super_income;
    }

    public List<OrderItemModel> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderItemModel> order_items) {
        this.order_items = order_items;
    }


    public OrderListModel() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three totals are written first, then the list, then the time fields. The constructor
        // reads them in this order, so any new field must go at the same position in both.
        dest.writeLong(this.expect_income);
        dest.writeLong(this.order_count);
        dest.writeLong(this.super_income);
        // writeList stores each element with its class name, unlike writeTypedList. That is why
        // the reading side passes a class loader instead of a CREATOR.
        dest.writeList(this.order_items);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.timeType);
    }

    protected OrderListModel(Parcel in) {
        this.expect_income = in.readLong();
        this.order_count = in.readLong();
        this.super_income = in.readLong();
        // readList fills an existing list, so one is created first. A null list written earlier
        // reads back as this empty list, not as null.
        this.order_items = new ArrayList<OrderItemModel>();
        in.readList(this.order_items, OrderItemModel.class.getClassLoader());
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.timeType = in.readInt();
    }

    /**
     * The framework finds this field by name and uses it to rebuild OrderListModel from a Parcel
     * or to size typed arrays.
     */
    public static final Parcelable.Creator<OrderListModel> CREATOR = new Parcelable.Creator<OrderListModel>() {
        @Override
        public OrderListModel createFromParcel(Parcel source) {
            return new OrderListModel(source);
        }

        @Override
        public OrderListModel[] newArray(int size) {
            return new OrderListModel[size];
        }
    };
}
