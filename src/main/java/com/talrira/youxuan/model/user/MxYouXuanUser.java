/*
 * Holds the ppinfo string together with nested UserInfoModel and VipInfoModel objects and a
 * need_check flag, and supports Parcelable, Serializable and fastjson mapping. Whether ppinfo is
 * non-empty decides both isVaildate and isAuthTokenExpired, so those two methods always give
 * opposite answers for the same object.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sdk.common.toolbox.StringUtils;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class MxYouXuanUser implements Parcelable, Serializable {
    private static final long serialVersionUID = -3790064153592272973L;

    protected String ppinfo;
    protected UserInfoModel user_info;
    protected VipInfoModel vip_info;
    /**
     * fastjson leaves need_check out when it serializes this object, but writeToParcel and the
     * Parcel constructor still carry it.
     */
    @JSONField(serialize = false)
    private int need_check;

    @JSONField(serialize = false)
    public int getNeed_check() {
        return need_check;
    }

    @JSONField(serialize = false)
    public void setNeed_check(int need_check) {
        this.need_check = need_check;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public VipInfoModel getVip_info() {
        return vip_info;
    }

    public void setVip_info(VipInfoModel vip_info) {
        this.vip_info = vip_info;
    }

    public String getPpinfo() {
        return ppinfo;
    }

    public void setPpinfo(String ppinfo) {
        this.ppinfo = ppinfo;
    }

    /**
     * Returns true exactly when StringUtils.isNotEmpty accepts ppinfo. For the same ppinfo,
     * isAuthTokenExpired returns the negation of this result.
     */
    public boolean isVaildate() {
        if (StringUtils.isNotEmpty(ppinfo)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAuthTokenExpired() {
        if (StringUtils.isNotEmpty(ppinfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ppinfo, user_info, vip_info and need_check. Nested objects carry their class
        // name, so a null one survives as null, and the constructor reads them back in this order
        // with each class's loader.
        dest.writeString(this.ppinfo);
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.vip_info, flags);
        dest.writeInt(this.need_check);
    }

    public MxYouXuanUser() {
    }

    protected MxYouXuanUser(Parcel in) {
        this.ppinfo = in.readString();
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.vip_info = in.readParcelable(VipInfoModel.class.getClassLoader());
        this.need_check = in.readInt();
    }

    public static final Parcelable.Creator<MxYouXuanUser> CREATOR = new Parcelable.Creator<MxYouXuanUser>() {
        @Override
        public MxYouXuanUser createFromParcel(Parcel source) {
            return new MxYouXuanUser(source);
        }

        @Override
        public MxYouXuanUser[] newArray(int size) {
            return new MxYouXuanUser[size];
        }
    };
}
