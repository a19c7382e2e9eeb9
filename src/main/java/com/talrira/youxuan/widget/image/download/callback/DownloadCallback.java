package com.talrira.youxuan.widget.image.download.callback;

import java.util.List;

/**
 * Progress of DownloadImageManager, called on the main thread.
 */
public interface DownloadCallback {
    void onStartImagesDownload();

    void onImagesDownloadIndex(int index);

    void onAllImagesDownloadSuccess(List<String> paths);

    void onImagesDownloadFailure();
}
