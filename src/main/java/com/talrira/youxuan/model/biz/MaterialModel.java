/*
 * One material, filled by fastjson through its field-named getters and setters and passed between
 * screens as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. getPictureUrls flattens the pictures to their URLs, and its JSONField flags keep
 * that derived list out of fastjson's reading and writing.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotional material of the moments page: its publisher, text, the good it promotes and
 * either a video or pictures.
 */
public class MaterialModel implements Parcelable {

    private long id;
    private String description;
    private String label;
    private String suggest;
    private String publisher_name;
    private String publisher_avatar;
    private long create_time;
    private GoodModel good;
    private WrapperMediaModel video;
    private List<WrapperMediaModel> pictures;

    public MaterialModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getPublisher_avatar() {
        return publisher_avatar;
    }

    public void setPublisher_avatar(String publisher_avatar) {
        this.publisher_avatar = publisher_avatar;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public GoodModel getGood() {
        return good;
    }

    public void setGood(GoodModel good) {
        this.good = good;
    }

    public WrapperMediaModel getVideo() {
        return video;
    }

    public void setVideo(WrapperMediaModel video) {
        this.video = video;
    }

    public List<WrapperMediaModel> getPictures() {
        return pictures;
    }

    public void setPictures(List<WrapperMediaModel> pictures) {
        this.pictures = pictures;
    }

    /**
     * The urls of the pictures, in their order; empty when there are no pictures.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getPictureUrls() {
        // A new list is built on each call, so callers can change it without touching pictures.
        // Null entries are skipped, so the result can be shorter than pictures.
        List<String> urls = new ArrayList<>();
        if (pictures != null) {
            for (WrapperMediaModel picture : pictures) {
                if (picture != null) {
                    urls.add(picture.getUrl());
                }
            }
        }
        return urls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: id, then the five strings, create_time, good, video and
        // pictures. The Parcel constructor reads them back in exactly this order, so a new field
        // must go at the same position in both.
        dest.writeLong(this.id);
        dest.writeString(this.description);
        dest.writeString(this.label);
        dest.writeString(this.suggest);
        dest.writeString(this.publisher_name);
        dest.writeString(this.publisher_avatar);
        dest.writeLong(this.create_time);
        // writeParcelable records the class and allows null, so good and video may be absent;
        // reading them needs the matching class loader.
        dest.writeParcelable(this.good, flags);
        dest.writeParcelable(this.video, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing picture list comes back null, not empty.
        dest.writeTypedList(this.pictures);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    protected MaterialModel(Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
        this.label = in.readString();
        this.suggest = in.readString();
        this.publisher_name = in.readString();
        this.publisher_avatar = in.readString();
        this.create_time = in.readLong();
        this.good = in.readParcelable(GoodModel.class.getClassLoader());
        this.video = in.readParcelable(WrapperMediaModel.class.getClassLoader());
        this.pictures = in.createTypedArrayList(WrapperMediaModel.CREATOR);
    }

    /**
     * Android finds this field by reflection when rebuilding a MaterialModel from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<MaterialModel> CREATOR = new Parcelable.Creator<MaterialModel>() {
        @Override
        public MaterialModel createFromParcel(Parcel source) {
            return new MaterialModel(source);
        }

        @Override
        public MaterialModel[] newArray(int size) {
            // Only allocates the array; every slot is null until filled.
            return new MaterialModel[size];
        }
    };
}
