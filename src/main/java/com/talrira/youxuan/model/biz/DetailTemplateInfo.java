/*
 * Describes one block of detail content, the element type of GoodModel's detail_info list, as a
 * type code plus an image and a text. TYPE_IMAGE (3) and TYPE_TEXT (2) name two codes, but nothing
 * here checks the type or requires that only the matching field be set. The three fields are
 * parcelled in declaration order, with the image delegated to WrapperMediaModel's own Parcelable
 * code.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailTemplateInfo implements Parcelable {
    /**
     * 图片模块
     */
    public static final int TYPE_IMAGE = 3;
    /**
     * 文字模块
     */
    public static final int TYPE_TEXT = 2;

    /**
     * 图片
     */
    private WrapperMediaModel image;
    /**
     * 类型
     */
    private int type;
    /**
     * 文本
     */
    private String text;

    public WrapperMediaModel getImage() {
        return image;
    }

    public void setImage(WrapperMediaModel image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null image is written as a marker and read back as null, so text-only blocks
        // round-trip without an image.
        dest.writeParcelable(this.image, flags);
        dest.writeInt(this.type);
        dest.writeString(this.text);
    }

    public DetailTemplateInfo() {
    }

    /**
     * Reads image, type and text in the same order writeToParcel wrote them; the class loader lets
     * readParcelable resolve the stored class name.
     */
    protected DetailTemplateInfo(Parcel in) {
        this.image = in.readParcelable(WrapperMediaModel.class.getClassLoader());
        this.type = in.readInt();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<DetailTemplateInfo> CREATOR = new Parcelable.Creator<DetailTemplateInfo>() {
        @Override
        public DetailTemplateInfo createFromParcel(Parcel source) {
            return new DetailTemplateInfo(source);
        }

        @Override
        public DetailTemplateInfo[] newArray(int size) {
            return new DetailTemplateInfo[size];
        }
    };
}
