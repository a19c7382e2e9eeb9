/*
 * Extends a picture model with client-side state for picking and uploading an image or video:
 * local image and video URIs, an add-slot flag, retry, progress, status, uploading, waiting and
 * cover-loaded markers, a thumbnail URL and on-screen bounds. Every added field and getter is
 * marked serialize = false, so fastjson output carries only the parent's data, while a Parcel
 * round trip carries all of it. getThumbUrlFirst and getAvailableUrl choose between this class's
 * own URLs and the parent's url. writeToParcel and the Parcel constructor must keep the same field
 * order, each after the parent's part.
 */
package com.talrira.youxuan.model.biz;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;

public class WrapperPictureModel extends PictureModel implements Parcelable, IThumbViewInfo {

    /**
     * 是否是添加状态
     */
    @JSONField(serialize = false)
    private boolean isAddStatus;

    /** 本地的图片地址*/
    @JSONField(serialize = false)
    private String loacalImageUri;

    /** 本地的视频地址*/
    @JSONField(serialize = false)
    private String loacalVideoUri;

    /**
     * 上传失败
     */
    @JSONField(name = "isNeedRetry",serialize = false)
    private boolean isNeedRetry;
    /** 上传进度*/
    @JSONField(serialize = false)
    private int uploadProgress;

    /**
     * Thumbnail address that getThumbUrlFirst prefers over the parent url; getThumbUrl returns it
     * as stored, even when null.
     */
    @JSONField(serialize = false)
    private String thumbUrl;
    /**
     * 上传状态
     */
    @JSONField(serialize = false)
    private int uploadStatus;

    @JSONField(name = "isUploading",serialize = false)
    private boolean isUploading;

    @JSONField(name = "isCoverLoaded",serialize = false)
    private boolean isCoverLoaded;

    @JSONField(name = "isWaiting",serialize = false)
    private boolean isWaiting = false;

    @JSONField(serialize = false)
    private Rect bounds;

    /**
     * Serves IThumbViewInfo; stays null until setBounds is called, and callers must handle that.
     */
    @JSONField(serialize = false)
    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @JSONField(serialize = false)
    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @JSONField(serialize = false)
    @Override
    public String getLocalUrl() {
        // The image viewer's local URL and getLocalCoverUri both return the same loacalImageUri
        // field.
        return getLoacalImageUri();
    }

    /**
     * Returns thumbUrl when StringUtils.isNotEmpty accepts it, otherwise the url held by the parent.
     */
    @JSONField(serialize = false)
    public String getThumbUrlFirst() {
        // For example, with thumbUrl null the parent url set through setUrl or setRemoteCoverUrl
        // is returned instead.
        if(StringUtils.isNotEmpty(thumbUrl)){
            return thumbUrl;
        }
        return getUrl();
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @JSONField(serialize = false)
    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        isNeedRetry = needRetry;
    }

    @JSONField(serialize = false)
    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    @JSONField(serialize = false)
    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @JSONField(serialize = false)
    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    @JSONField(serialize = false)
    public String getLocalCoverUri() {
        return getLoacalImageUri();
    }

    /**
     * Prefers the local image URI when StringUtils.isNotBlank accepts it, and otherwise falls back to the parent url.
     */
    @JSONField(serialize = false)
    public String getAvailableUrl() {
        // Used to show an image picked on the device before its upload finishes, and the remote
        // url once no local URI is held.
        if(StringUtils.isNotBlank(loacalImageUri)){
            return loacalImageUri;
        }
        return getUrl();
    }

    /**
     * deserialize = false stops JSON parsing from writing through this setter; it stores the
     * remote cover as the parent url, which getAvailableUrl and getThumbUrlFirst fall back to.
     */
    @JSONField(deserialize = false)
    public void setRemoteCoverUrl(String remoteCoverUrl) {
        setUrl(remoteCoverUrl);
    }

    @JSONField(serialize = false)
    public boolean isCoverLoaded() {
        return isCoverLoaded;
    }

    public void setCoverLoaded(boolean coverLoaded) {
        isCoverLoaded = coverLoaded;
    }

    public WrapperPictureModel() {
    }

    @JSONField(serialize = false)
    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    @JSONField(serialize = false)
    public String getLoacalVideoUri() {
        return loacalVideoUri;
    }

    public void setLoacalVideoUri(String loacalVideoUri) {
        this.loacalVideoUri = loacalVideoUri;
    }

    @JSONField(serialize = false)
    public boolean isAddStatus() {
        return isAddStatus;
    }

    public void setAddStatus(boolean addStatus) {
        isAddStatus = addStatus;
    }

    @JSONField(serialize = false)
    public String getLoacalImageUri() {
        return loacalImageUri;
    }

    public void setLoacalImageUri(String loacalImageUri) {
        this.loacalImageUri = loacalImageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, so the Parcel constructor must call super(in) before reading.
        // Each field below must be read back in the same order and as the same type.
        super.writeToParcel(dest, flags);
        // Booleans travel as one byte each, 1 or 0, and are read back as byte != 0.
        dest.writeByte(this.isAddStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.loacalImageUri);
        dest.writeString(this.loacalVideoUri);
        dest.writeByte(this.isNeedRetry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.uploadProgress);
        dest.writeInt(this.uploadStatus);
        dest.writeByte(this.isUploading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCoverLoaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWaiting ? (byte) 1 : (byte) 0);
        // Rect is itself Parcelable, so it is read back with Rect's class loader.
        dest.writeParcelable(this.bounds, flags);
        dest.writeString(this.thumbUrl);
    }

    /**
     * Used only by CREATOR; the reads mirror writeToParcel step by step, and any field added there
     * must be added here at the same position.
     */
    protected WrapperPictureModel(Parcel in) {
        super(in);
        this.isAddStatus = in.readByte() != 0;
        this.loacalImageUri = in.readString();
        this.loacalVideoUri = in.readString();
        this.isNeedRetry = in.readByte() != 0;
        this.uploadProgress = in.readInt();
        this.uploadStatus = in.readInt();
        this.isUploading = in.readByte() != 0;
        this.isCoverLoaded = in.readByte() != 0;
        this.isWaiting = in.readByte() != 0;
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.thumbUrl = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances, including subclasses of
     * PictureModel passed through an Intent or Bundle as this type.
     */
    public static final Creator<WrapperPictureModel> CREATOR = new Creator<WrapperPictureModel>() {
        @Override public WrapperPictureModel createFromParcel(Parcel source) {return new WrapperPictureModel(source);}

        @Override public WrapperPictureModel[] newArray(int size) {return new WrapperPictureModel[size];}
    };
}
