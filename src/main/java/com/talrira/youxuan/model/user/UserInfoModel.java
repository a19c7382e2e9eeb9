/*
 * Holds a user's personal details (names, avatar, mobile, nation, passport, recommend_word, wechat
 * and a real-name flag) and supports Parcelable, Serializable and cloning. equals and hashCode are
 * built on the same seven string fields, so instances compare and hash by content. user_name and
 * realname_certificated take no part in either.
 */
package com.talrira.youxuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户个人信息
 */
public class UserInfoModel implements Parcelable, Serializable, Cloneable {
    private static final long serialVersionUID = 2581382890197251063L;

    protected String user_name;
    protected String avatar;
    protected String nation;
    protected String mobile;
    protected String nick_name;
    protected String passport;
    protected String recommend_word;
    protected String wechat;

    private boolean realname_certificated;

    public boolean isRealname_certificated() {
        return realname_certificated;
    }

    public void setRealname_certificated(boolean realname_certificated) {
        this.realname_certificated = realname_certificated;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRecommend_word() {
        return recommend_word;
    }

    public void setRecommend_word(String recommend_word) {
        this.recommend_word = recommend_word;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public UserInfoModel() {
    }

    @Override
    public UserInfoModel clone() throws CloneNotSupportedException {
        return (UserInfoModel)super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain UserInfoModel, which keeps equals symmetric. There is no
        // reference-identity shortcut, so the same object still goes through the full field
        // comparison.
        if (o == null || getClass() != o.getClass())  return false;

        // 调用equals()相互比较
        UserInfoModel that = (UserInfoModel) o;
        // Objects.equals treats two null fields as equal, so two freshly constructed instances
        // compare equal. Two objects that differ only in user_name or realname_certificated are
        // also equal.
        return Objects.equals(this.avatar, that.avatar)
                && Objects.equals(this.mobile, that.mobile)
                && Objects.equals(this.nation, that.nation)
                && Objects.equals(this.nick_name, that.nick_name)
                && Objects.equals(this.passport, that.passport)
                && Objects.equals(this.recommend_word, that.recommend_word)
                && Objects.equals(this.wechat, that.wechat);
    }

    /**
     * Hashes exactly the seven fields that equals compares, so equal objects always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        // 调用hashcode()得到哈希码
        return Objects.hash(avatar, mobile, nation, nick_name, passport, recommend_word, wechat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order starts with avatar and ends with user_name and then the flag byte,
        // which differs from the field declarations. The Parcel constructor must follow this
        // order, not the declaration order.
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.nation);
        dest.writeString(this.nick_name);
        dest.writeString(this.passport);
        dest.writeString(this.recommend_word);
        dest.writeString(this.wechat);
        dest.writeString(this.user_name);
        dest.writeByte(this.realname_certificated ? (byte) 1 : (byte) 0);
    }

    protected UserInfoModel(Parcel in) {
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.nation = in.readString();
        this.nick_name = in.readString();
        this.passport = in.readString();
        this.recommend_word = in.readString();
        this.wechat = in.readString();
        this.user_name = in.readString();
        this.realname_certificated = in.readByte() != 0;
    }

    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
