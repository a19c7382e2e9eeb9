package com.talrira.youxuan.ui.mine.view;

import java.util.List;

/** Progress and end of a sequential image upload. */
public interface UploadImagesCallback {
    void onImagesUploadSuccess(List<String> urls);

    void onImagesUploadFailure();

    void onImageUploadProgress(int percent);

    void onImagesUploadCanceled();
}
