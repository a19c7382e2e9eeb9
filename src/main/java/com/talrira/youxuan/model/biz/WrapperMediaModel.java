/*
 * Wraps an inherited media record with client-side upload and display state: local image and video
 * URIs, a thumbnail URL, retry, progress, status, uploading, cover-loaded and waiting flags, an
 * add-status flag and view bounds. Every field and getter added here is marked serialize=false, so
 * fastjson output carries none of this state. The Parcel constructor and writeToParcel carry all
 * of it after the superclass data. Display code picks an image through getThumbUrlFirst or
 * getAvailableUrl, each falling back to the inherited getUrl, and setRemoteCoverUrl writes that
 * same inherited URL.
 */
package com.talrira.youxuan.model.biz;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;

/**
 * <pre>
 *     desc   : 控制删除和上传的视频类
 * </pre>
 */
public class WrapperMediaModel extends MediaModel implements Parcelable, IThumbViewInfo {
    @JSONField(serialize = false)
    private String thumbUrl;
    @JSONField(serialize = false)
    private boolean isAddStatus;
    @JSONField(serialize = false)
    private String localImageUri;
    @JSONField(serialize = false)
    private String localVideoUri;
    @JSONField(name = "isNeedRetry", serialize = false)
    private boolean isNeedRetry;
    @JSONField(serialize = false)
    private int uploadProgress;
    @JSONField(serialize = false)
    private int uploadStatus;
    @JSONField(name = "isUploading", serialize = false)
    private boolean isUploading;
    @JSONField(name = "isCoverLoaded", serialize = false)
    private boolean isCoverLoaded;
    /**
     * View bounds reported through getBounds; they may stay null, and
     * writeParcelable/readParcelable carry a null through a Parcel.
     */
    @JSONField(serialize = false)
    private Rect mBounds;
    /**
     * Starts false for a new instance; a Parcel round trip restores the written value instead of
     * this default.
     */
    @JSONField(name = "isWaiting", serialize = false)
    private boolean isWaiting = false;

    /**
     * Returns the raw thumbnail field with no fallback; getThumbUrlFirst is the variant that falls
     * back to the inherited URL.
     */
    @JSONField(serialize = false)
    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Reports localImageUri, the same value getLocalCoverUri returns, so the thumbnail viewer and
     * the cover code read one local path.
     */
    @JSONField(serialize = false)
    @Override
    public String getLocalUrl() {
        return getLocalImageUri();
    }

    /**
     * 图片优先级 ：缩略图url -> 当前url
     */
    @JSONField(serialize = false)
    public String getThumbUrlFirst() {
        // Falls back only when thumbUrl fails isNotEmpty; with thumbUrl null and url "a.jpg" the
        // result is "a.jpg".
        if(StringUtils.isNotEmpty(thumbUrl)) return thumbUrl;
        return getUrl();
    }

    public WrapperMediaModel() {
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
        return getLocalImageUri();
    }

    /**
     * deserialize=false keeps fastjson from routing a parsed value into the inherited url through
     * this setter; only direct calls set the cover this way.
     */
    @JSONField(deserialize = false)
    public void setRemoteCoverUrl(String url) {
        setUrl(url);
    }

    @JSONField(serialize = false)
    public boolean isCoverLoaded() {
        return isCoverLoaded;
    }

    public void setCoverLoaded(boolean coverLoaded) {
        isCoverLoaded = coverLoaded;
    }

    @JSONField(serialize = false)
    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    @JSONField(serialize = false)
    public String getLocalVideoUri() {
        return localVideoUri;
    }

    /**
     * 本地图片路径优先，否则使用当前url
     */
    @JSONField(serialize = false)
    public String getAvailableUrl() {
        // Checks with isNotBlank where getThumbUrlFirst checks with isNotEmpty; when the local
        // path fails the check, the inherited getUrl() is returned.
        if (StringUtils.isNotBlank(localImageUri))
            return localImageUri;
        else
            return getUrl();
    }

    public void setLocalVideoUri(String localVideoUri) {
        this.localVideoUri = localVideoUri;
    }

    @JSONField(serialize = false)
    public boolean isAddStatus() {
        return isAddStatus;
    }

    public void setAddStatus(boolean addStatus) {
        isAddStatus = addStatus;
    }

    @JSONField(serialize = false)
    public String getLocalImageUri() {
        return localImageUri;
    }

    public void setLocalImageUri(String localImageUri) {
        this.localImageUri = localImageUri;
    }

    @JSONField(serialize = false)
    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        this.mBounds = bounds;
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass data first, then the eleven
     * fields ending with thumbUrl. A field added to one method must go in the same slot in the
     * other, or every later value is misread.
     */
    protected WrapperMediaModel(Parcel in) {
        super(in);
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        isAddStatus = in.readByte() != 0;
        localImageUri = in.readString();
        localVideoUri = in.readString();
        isNeedRetry = in.readByte() != 0;
        uploadProgress = in.readInt();
        uploadStatus = in.readInt();
        isUploading = in.readByte() != 0;
        isCoverLoaded = in.readByte() != 0;
        isWaiting = in.readByte() != 0;
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        thumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must be written first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeByte(isAddStatus ? (byte) 1 : (byte) 0);
        dest.writeString(localImageUri);
        dest.writeString(localVideoUri);
        dest.writeByte(isNeedRetry ? (byte) 1 : (byte) 0);
        dest.writeInt(uploadProgress);
        dest.writeInt(uploadStatus);
        dest.writeByte(isUploading ? (byte) 1 : (byte) 0);
        dest.writeByte(isCoverLoaded ? (byte) 1 : (byte) 0);
        dest.writeByte(isWaiting ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mBounds, flags);
        dest.writeString(thumbUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor and
     * sizes arrays for bulk reads.
     */
    public static final Creator<WrapperMediaModel> CREATOR = new Creator<WrapperMediaModel>() {
        @Override
        public WrapperMediaModel createFromParcel(Parcel source) {
            return new WrapperMediaModel(source);
        }

        @Override
        public WrapperMediaModel[] newArray(int size) {
            return new WrapperMediaModel[size];
        }
    };
}
