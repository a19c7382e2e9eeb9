/*
 * Holds the detail of one order: a check flag and check time, creation time, serial string, total
 * price, type, the buyer's UserInfoModel, mobile and name, and an ArrayList of GoodModel items.
 * Every field has a getter and setter. writeToParcel and the protected Parcel constructor copy all
 * ten values through an Android Parcel. Both must keep one fixed order and the same value types.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrira.youxuan.model.user.UserInfoModel;

import java.util.ArrayList;

public class OrderMemberDetailInfo implements Parcelable {
    private boolean check_status;
    private long check_time;

    private long create_time;
    /**
     * Typed as ArrayList, which is what createTypedArrayList returns when the constructor fills
     * it.
     */
    private ArrayList<GoodModel> items;
    private String sn;
    private long total_price;
    private UserInfoModel user_info;
    private String user_mobile;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Declared after its accessors, but it is still parcelled, as the last value.
     */
    private String user_name;


    public boolean isCheck_status() {
        return check_status;
    }

    public void setCheck_status(boolean check_status) {
        this.check_status = check_status;
    }

    public long getCheck_time() {
        return check_time;
    }

    public void setCheck_time(long check_time) {
        this.check_time = check_time;
    }


    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public ArrayList<GoodModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<GoodModel> items) {
        this.items = items;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTotal_price() {
        return total_price;
    }

    public void setTotal_price(long total_price) {
        this.total_price = total_price;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }



    public OrderMemberDetailInfo() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.check_status ? (byte) 1 : (byte) 0);
        dest.writeLong(this.check_time);
        dest.writeLong(this.create_time);
        // Each GoodModel is written without a class name. A null list is written as a -1 count and
        // read back as null.
        dest.writeTypedList(this.items);
        dest.writeString(this.sn);
        dest.writeLong(this.total_price);
        // A null user_info becomes a null marker and reads back as null.
        dest.writeParcelable(this.user_info, flags);
        dest.writeString(this.user_mobile);
        dest.writeInt(this.type);
        // user_name goes last even though it is declared before the accessors below; the
        // constructor reads it last too.
        dest.writeString(this.user_name);
    }

    protected OrderMemberDetailInfo(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written above maps back to true.
        this.check_status = in.readByte() != 0;
        this.check_time = in.readLong();
        this.create_time = in.readLong();
        // GoodModel.CREATOR is needed because writeTypedList stored no class names.
        this.items = in.createTypedArrayList(GoodModel.CREATOR);
        this.sn = in.readString();
        this.total_price = in.readLong();
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.user_mobile = in.readString();
        this.type = in.readInt();
        this.user_name = in.readString();
    }

    /**
     * The framework finds this field by name to rebuild OrderMemberDetailInfo from a Parcel.
     */
    public static final Parcelable.Creator<OrderMemberDetailInfo> CREATOR = new Parcelable.Creator<OrderMemberDetailInfo>() {
        @Override
        public OrderMemberDetailInfo createFromParcel(Parcel source) {
            return new OrderMemberDetailInfo(source);
        }

        @Override
        public OrderMemberDetailInfo[] newArray(int size) {
            return new OrderMemberDetailInfo[size];
        }
    };
}
