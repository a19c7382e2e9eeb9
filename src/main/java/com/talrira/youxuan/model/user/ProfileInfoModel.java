/*
 * Gathers a user's profile figures (income, order counts, member and team counts, wallet_amount,
 * coupon_count) with nested UserInfoModel and VipInfoModel objects. It implements Parcelable so
 * the whole structure can be passed between Android components, but it does not implement
 * Serializable. writeToParcel and the Parcel constructor share one fixed field sequence that must
 * stay in step.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户个人信息
 */
public class ProfileInfoModel implements Parcelable {
    private long income_times;   //收入倍增
    private long member_count;   //会员数
    private long month_income;   //当月收入
    private long month_order_count;  //当月销售量
    private long today_income;       //今日收入
    private long today_order_count;  //今日销售量
    private long total_income;       //总收入
    private UserInfoModel user_info; //用户个人信息
    private long team_count;         //团队人数
    private long month_order_left;
    private VipInfoModel vip_info;   //当前会员等级信息
    private int coupon_count;        //未使用的优惠券数量
    private boolean realname_certificated; //用户是否实名制认证,true 是，false 否
    private long wallet_amount;      //账户余额
    
    public boolean isRealname_certificated() {
        return realname_certificated;
    }
    
    public void setRealname_certificated(boolean realname_certificated) {
        this.realname_certificated = realname_certificated;
    }
    
    public int getCoupon_count() {
        return coupon_count;
    }
    
    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }
    
    public long getIncome_times() {
        return income_times;
    }
    
    public void setIncome_times(long income_times) {
        this.income_times = income_times;
    }
    
    public long getMember_count() {
        return member_count;
    }
    
    public void setMember_count(long member_count) {
        this.member_count = member_count;
    }
    
    public long getMonth_income() {
        return month_income;
    }
    
    public void setMonth_income(long month_income) {
        this.month_income = month_income;
    }
    
    public long getMonth_order_count() {
        return month_order_count;
    }
    
    public void setMonth_order_count(long month_order_count) {
        this.month_order_count = month_order_count;
    }
    
    public long getToday_income() {
        return today_income;
    }
    
    public void setToday_income(long today_income) {
        this.today_income = today_income;
    }
    
    public long getToday_order_count() {
        return today_order_count;
    }
    
    public void setToday_order_count(long today_order_count) {
        this.today_order_count = today_order_count;
    }
    
    public long getTotal_income() {
        return total_income;
    }
    
    public void setTotal_income(long total_income) {
        this.total_income = total_income;
    }
    
    public UserInfoModel getUser_info() {
        return user_info;
    }
    
    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }
    
    public long getTeam_count() {
        return team_count;
    }
    
    public void setTeam_count(long team_count) {
        this.team_count = team_count;
    }
    
    public long getMonth_order_left() {
        return month_order_left;
    }
    
    public void setMonth_order_left(long month_order_left) {
        this.month_order_left = month_order_left;
    }
    
    public VipInfoModel getVip_info() {
        return vip_info;
    }
    
    public void setVip_info(VipInfoModel vip_info) {
        this.vip_info = vip_info;
    }
    
    public long getWallet_amount() {
        return wallet_amount;
    }
    
    public void setWallet_amount(long wallet_amount) {
        this.wallet_amount = wallet_amount;
    }
    
    /**
     * The empty constructor leaves every count at zero, the flag false and both nested objects
     * null, to be filled through the setters.
     */
    public ProfileInfoModel() {
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is seven longs, user_info, two longs, vip_info, an int, a long and a byte.
        // It does not follow the field declarations, so match this list, not the field list, when
        // editing the Parcel constructor.
        dest.writeLong(this.income_times);
        dest.writeLong(this.member_count);
        dest.writeLong(this.month_income);
        dest.writeLong(this.month_order_count);
        dest.writeLong(this.today_income);
        dest.writeLong(this.today_order_count);
        dest.writeLong(this.total_income);
        // writeParcelable records the class name before the object, so a null user_info or
        // vip_info is written as null and read back as null.
        dest.writeParcelable(this.user_info, flags);
        dest.writeLong(this.team_count);
        dest.writeLong(this.month_order_left);
        dest.writeParcelable(this.vip_info, flags);
        // coupon_count is an int and is written with writeInt. Writing it as a long while the
        // constructor reads an int would shift every later read.
        dest.writeInt(this.coupon_count);
        dest.writeLong(this.wallet_amount);
        // The flag is stored as byte 1 for true and 0 for false, and the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.realname_certificated ? (byte) 1 : (byte) 0);
    }
    
    /**
     * Reads in writeToParcel's order. Reading a field out of turn assigns values to the wrong
     * fields, and a mismatched int or long read shifts everything after it.
     */
    protected ProfileInfoModel(Parcel in) {
        this.income_times = in.readLong();
        this.member_count = in.readLong();
        this.month_income = in.readLong();
        this.month_order_count = in.readLong();
        this.today_income = in.readLong();
        this.today_order_count = in.readLong();
        this.total_income = in.readLong();
        // Each nested object is read with its own class's loader, so the Parcel can instantiate it
        // from the stored class name.
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.team_count = in.readLong();
        this.month_order_left = in.readLong();
        this.vip_info = in.readParcelable(VipInfoModel.class.getClassLoader());
        this.coupon_count = in.readInt();
        this.wallet_amount = in.readLong();
        this.realname_certificated = in.readByte() != 0;
    }
    
    public static final Parcelable.Creator<ProfileInfoModel> CREATOR = new Parcelable.Creator<ProfileInfoModel>() {
        @Override
        public ProfileInfoModel createFromParcel(Parcel source) {
            return new ProfileInfoModel(source);
        }
        
        @Override
        public ProfileInfoModel[] newArray(int size) {
            return new ProfileInfoModel[size];
        }
    };
}
