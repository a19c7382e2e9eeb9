/*
 * Describes a user's level state: level, member and team counts, bonus point figures, the long
 * values create_time, end_time and expire_time, and a list of per-month BonusPointInfo entries. It
 * supports Parcelable and Serializable, and declaring the list as ArrayList keeps the field's
 * declared type Serializable. member_count is an int while team_count and next_level are doubles,
 * so each field needs the read and write call that matches its type.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VipLevelInfo implements Parcelable, Serializable {
    private int level;
    private double income_times;
    private int member_count;
    private double team_count;
    private double bonus_points;
    private double next_level;
    private double next_bonus_points;
    private double will_expire_bonus_points;
    private long create_time;
    private long end_time;
    private long expire_time;
    /**
     * May be null: writeTypedList and createTypedArrayList carry a null list through a Parcel
     * round trip as null, not as an empty list.
     */
    private ArrayList<BonusPointInfo> bonus_points_items;

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getIncome_times() {
        return income_times;
    }

    public void setIncome_times(double income_times) {
        this.income_times = income_times;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public double getTeam_count() {
        return team_count;
    }

    public void setTeam_count(double team_count) {
        this.team_count = team_count;
    }

    public double getBonus_points() {
        return bonus_points;
    }

    public void setBonus_points(double bonus_points) {
        this.bonus_points = bonus_points;
    }

    public double getNext_level() {
        return next_level;
    }

    public void setNext_level(double next_level) {
        this.next_level = next_level;
    }

    public double getNext_bonus_points() {
        return next_bonus_points;
    }

    public void setNext_bonus_points(double next_bonus_points) {
        this.next_bonus_points = next_bonus_points;
    }

    public double getWill_expire_bonus_points() {
        return will_expire_bonus_points;
    }

    public void setWill_expire_bonus_points(double will_expire_bonus_points) {
        this.will_expire_bonus_points = will_expire_bonus_points;
    }

    public ArrayList<BonusPointInfo> getBonus_points_items() {
        return bonus_points_items;
    }

    public void setBonus_points_items(ArrayList<BonusPointInfo> bonus_points_items) {
        this.bonus_points_items = bonus_points_items;
    }

    public VipLevelInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes mix int, double and long, so each read in the constructor must use the same
        // type at the same position. For example, reading member_count with readDouble would
        // consume eight bytes where four were written and misplace every later field.
        dest.writeInt(this.level);
        dest.writeDouble(this.income_times);
        dest.writeInt(this.member_count);
        dest.writeDouble(this.team_count);
        dest.writeDouble(this.bonus_points);
        dest.writeDouble(this.next_level);
        dest.writeDouble(this.next_bonus_points);
        dest.writeDouble(this.will_expire_bonus_points);
        dest.writeLong(this.create_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.expire_time);
        // writeTypedList writes the element count and then each BonusPointInfo through its own
        // writeToParcel, with no class names, so reading the list back needs
        // BonusPointInfo.CREATOR.
        dest.writeTypedList(this.bonus_points_items);
    }

    protected VipLevelInfo(Parcel in) {
        this.level = in.readInt();
        this.income_times = in.readDouble();
        this.member_count = in.readInt();
        this.team_count = in.readDouble();
        this.bonus_points = in.readDouble();
        this.next_level = in.readDouble();
        this.next_bonus_points = in.readDouble();
        this.will_expire_bonus_points = in.readDouble();
        this.create_time = in.readLong();
        this.end_time = in.readLong();
        this.expire_time = in.readLong();
        // Rebuilds the list with BonusPointInfo.CREATOR. It must stay the last read because the
        // list is the last value written.
        this.bonus_points_items = in.createTypedArrayList(BonusPointInfo.CREATOR);
    }

    public static final Parcelable.Creator<VipLevelInfo> CREATOR = new Parcelable.Creator<VipLevelInfo>() {
        @Override
        public VipLevelInfo createFromParcel(Parcel source) {
            return new VipLevelInfo(source);
        }

        @Override
        public VipLevelInfo[] newArray(int size) {
            return new VipLevelInfo[size];
        }
    };
}
