/*
 * Receives the progress, remote URL, cancellation or failure of one upload.
 */
package com.talrira.youxuan.oss.callback;

public interface UploadListener {
    void onFailure();
    void onSuccess(String remotePictureUrl);
    void onProgress(long currentSize, long totalSize);
    void onCancel();
}
