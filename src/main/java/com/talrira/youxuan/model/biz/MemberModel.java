/*
 * Holds one member's order and income figures, level, profile strings and a nested UserInfoModel,
 * and implements Parcelable so an entry can be passed between Android components. Getters and
 * setters are plain, with no checks between fields. writeToParcel sends the twelve fields in an
 * order unlike their declaration order, and the Parcel constructor reads them back in exactly that
 * order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrira.youxuan.model.user.UserInfoModel;

public class MemberModel implements Parcelable {
    /**
     * money is an int parcelled with writeInt, while order_money and income_money are longs, so it
     * cannot hold more than 2147483647.
     */
    private int money;
    /**
     * 订单数量
     */
    private int order_count;

    /**
     * 创建时间
     */
    private long create_time;
    /**
     * 数量
     */
    private long amount;
    /**
     * 订单金额
     */
    private long order_money;
    /**
     * 收益金额
     */
    private long income_money;
    /**
     * 最后下单时间
     */
    private long last_order_time;
    /**
     * 等级
     */
    private int level;
    private String passport;
    private String avatar;
    private String nick_name;

    /**
     * Parcelled through UserInfoModel's own Parcelable code; a null value round-trips as null.
     */
    private UserInfoModel user_info;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public long getOrder_money() {
        return order_money;
    }

    public void setOrder_money(long order_money) {
        this.order_money = order_money;
    }

    public long getIncome_money() {
        return income_money;
    }

    public void setIncome_money(long income_money) {
        this.income_money = income_money;
    }

    public long getLast_order_time() {
        return last_order_time;
    }

    public void setLast_order_time(long last_order_time) {
        this.last_order_time = last_order_time;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public MemberModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order starts with last_order_time, then money and order_count, and puts user_info
     * fourth; because a Parcel has no field names, the constructor's reads must follow this
     * sequence and these types exactly. For example, writing money before last_order_time would
     * make the constructor read an int's bytes as part of a long and misalign every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.last_order_time);
        dest.writeInt(this.money);
        dest.writeInt(this.order_count);
        dest.writeParcelable(this.user_info, flags);
        dest.writeLong(this.order_money);
        dest.writeLong(this.income_money);
        dest.writeLong(this.create_time);
        dest.writeString(this.passport);
        dest.writeString(this.avatar);
        dest.writeString(this.nick_name);
        dest.writeInt(this.level);
        dest.writeLong(this.amount);
    }

    protected MemberModel(Parcel in) {
        this.last_order_time = in.readLong();
        this.money = in.readInt();
        this.order_count = in.readInt();
        // The class loader lets readParcelable resolve the class name written by writeParcelable.
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.order_money = in.readLong();
        this.income_money = in.readLong();
        this.create_time = in.readLong();
        this.passport = in.readString();
        this.avatar = in.readString();
        this.nick_name = in.readString();
        this.level = in.readInt();
        this.amount = in.readLong();
    }

    /**
     * Parcel reads use this to rebuild members, including the MemberModel elements inside a
     * LinkMemberListModel's list.
     */
    public static final Parcelable.Creator<MemberModel> CREATOR = new Parcelable.Creator<MemberModel>() {
        @Override
        public MemberModel createFromParcel(Parcel source) {
            return new MemberModel(source);
        }

        @Override
        public MemberModel[] newArray(int size) {
            return new MemberModel[size];
        }
    };
}
