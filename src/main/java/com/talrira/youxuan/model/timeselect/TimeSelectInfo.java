/*
 * Holds an income list's selected range and picking state and passes it between screens as a
 * Parcelable. writeToParcel and the protected Parcel constructor, used by CREATOR, must keep the
 * same field order: two longs, an int, then a byte.
 */
package com.talrira.youxuan.model.timeselect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The time range of an income list: start and end in milliseconds, timeType 0 for a day range
 * and 1 for a month, and whether the end (true) or the start (false) is being picked.
 */
public class TimeSelectInfo implements Parcelable {

    private long startTime;
    private long endTime;
    private int timeType;
    private boolean isEndTime;

    public TimeSelectInfo() {
    }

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

    public boolean isEndTime() {
        return isEndTime;
    }

    /**
     * Overloads setEndTime(long): a boolean argument sets the picking flag and a long sets the end
     * time, so the argument's type decides which field changes.
     */
    public void setEndTime(boolean endTime) {
        isEndTime = endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.timeType);
        // The flag is stored as byte 1 for true or 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isEndTime ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TimeSelectInfo(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.timeType = in.readInt();
        this.isEndTime = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TimeSelectInfo> CREATOR = new Parcelable.Creator<TimeSelectInfo>() {
        @Override
        public TimeSelectInfo createFromParcel(Parcel source) {
            return new TimeSelectInfo(source);
        }

        @Override
        public TimeSelectInfo[] newArray(int size) {
            return new TimeSelectInfo[size];
        }
    };
}
