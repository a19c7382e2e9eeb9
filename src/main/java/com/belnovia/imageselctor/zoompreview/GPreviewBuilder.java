package com.belnovia.imageselctor.zoompreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens GPreviewActivity on a list of images, growing the current one out of its thumbnail.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    static final String KEY_IMAGE_PATHS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_TYPE = "type";

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> images) {
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<Parcelable>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_POSITION, index);
        return this;
    }

    /** true: a tap anywhere on the page closes it; false: only a tap on the photo or beside it. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
