/*
 * Holds one order as plain data: type, status, time, serial string, price, income, item count, the
 * buyer's UserInfoModel and a list of GoodModel goods, each behind a getter and setter.
 * writeToParcel writes the whole object, nested user info and goods included, into an Android
 * Parcel, and CREATOR rebuilds it through the protected Parcel constructor. Both walk the fields
 * in one fixed order, because a Parcel keeps values by position, not by name. Integer constants
 * name the delivery, order and refund status codes.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrira.youxuan.model.user.UserInfoModel;

import java.util.List;

public class OrderItemModel implements Parcelable {


    private int type;  // 订单类型
    private int item_count; // 商品数量
    private long order_price; // 订单金额

    private int income; // 订单收益
    private String order_sn;
    private int order_status;
    private long order_time;
    private UserInfoModel user_info;
    private List<GoodModel> items; // 商品详情


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItem_count() {
        return item_count;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public long getOrder_price() {
        return order_price;
    }

    public void setOrder_price(long order_price) {
        this.order_price = order_price;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }


    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public List<GoodModel> getItems() {
        return items;
    }

    public void setItems(List<GoodModel> items) {
        this.items = items;
    }

    // 1 未支付
    public static final int DELIVER_STATUS_UNPAY = 1;
    // 2待发货
    public static final int DELIVER_STATUS_WAIT_SEND = 2;
    // 3运输中
    public static final int DELIVER_STATUS_TRANSPORT = 3;
    // 4已收货
    public static final int DELIVER_STATUS_HAS_RECEIVED = 4;

    /**
     * These are 0 and 1, the same values as the refund pair below. Compare against the constant
     * from the matching group, because a bare 0 or 1 does not show which status it means.
     */
    public static final int ORDER_STATUS_UNDO = 0;
    public static final int ORDER_STATUS_DONE = 1;

    // 退款
    public static final int REFUND_STATUS_UNDO = 0;
    public static final int REFUND_STATUS_DONE = 1;



    /**
     * Leaves every number at 0 and every reference at null until the setters run.
     */
    public OrderItemModel() {
    }



    @Override
    public int describeContents() {
        // None of the written values is a file descriptor, so 0 asks the framework for no special
        // handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: income, order_sn, order_status, order_time,
        // user_info, items, item_count, type, order_price. This is not the declaration order. The
        // constructor below must read the same types in the same sequence. Reading an int where a
        // long was written would misalign every value after it.
        dest.writeInt(this.income);
        dest.writeString(this.order_sn);
        dest.writeInt(this.order_status);
        dest.writeLong(this.order_time);
        // Passes the caller's flags on to UserInfoModel. A null user_info is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.user_info, flags);
        // Writes the count and then each GoodModel without its class name, so reading needs
        // GoodModel.CREATOR. A null list is written as a -1 count and comes back null.
        dest.writeTypedList(this.items);
        dest.writeInt(this.item_count);
        dest.writeInt(this.type);
        dest.writeLong(this.order_price);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Inside this class, only
     * CREATOR calls it.
     */
    protected OrderItemModel(Parcel in) {
        this.income = in.readInt();
        this.order_sn = in.readString();
        this.order_status = in.readInt();
        this.order_time = in.readLong();
        // The class loader lets the nested object's class be found from the name stored with it.
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.items = in.createTypedArrayList(GoodModel.CREATOR);
        this.item_count = in.readInt();
        this.type = in.readInt();
        this.order_price = in.readLong();
    }

    /**
     * The framework looks up this exact field name to unparcel OrderItemModel. newArray supplies
     * arrays for typed-array reads.
     */
    public static final Parcelable.Creator<OrderItemModel> CREATOR = new Parcelable.Creator<OrderItemModel>() {
        @Override
        public OrderItemModel createFromParcel(Parcel source) {
            return new OrderItemModel(source);
        }

        @Override
        public OrderItemModel[] newArray(int size) {
            return new OrderItemModel[size];
        }
    };
}
