/*
 * Uploads a batch of local image files one at a time through the OSS uploader. It reports overall
 * progress and the collected remote URLs to an UploadImagesCallback. uploadImages resets the
 * shared state (paths, index, URL and key lists) and calls uploadNext, which uploads the file at
 * uploadIndex. Each success advances the index and calls uploadNext again, so files go up strictly
 * in order. An empty path, a thrown exception, an initialisation error or an upload failure ends
 * the batch with onImagesUploadFailure. A cancel ends it with onImagesUploadCanceled.
 */
package com.talrira.youxuan.ui.mine.presenter;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.android.presenter.Presenter;
import com.talrira.youxuan.oss.OssUploaderManager;
import com.talrira.youxuan.oss.callback.ExceptionCallback;
import com.talrira.youxuan.oss.callback.UploadListener;
import com.talrira.youxuan.toast.ErrorHandler2;
import com.talrira.youxuan.ui.mine.view.UploadImagesCallback;

import java.util.ArrayList;
import java.util.List;

public class UploadImagesPresenter extends Presenter {
    public static String TAG = "a";

    private List<String> pathes;
    private List<Object> imageObjects;
    private UploadImagesCallback listener;
    /**
     * Position of the file now uploading, which also equals the number of files already finished;
     * the progress formula relies on this.
     */
    private int uploadIndex;
    private List<String> remoteUrls = new ArrayList<>();
    /**
     * One key per started upload in path order, added before the upload runs, so it also holds the
     * key of an attempt that later failed.
     */
    private List<String> remoteKeys = new ArrayList<>();

    public UploadImagesPresenter(){};

    public UploadImagesPresenter(UploadImagesCallback callbackListener){
        this.listener = callbackListener;
    }

    /**
     * A null paths array returns without any callback. A null types array leaves imageObjects as
     * set by the previous call.
     */
    public void uploadImages(Object[] types,String... paths){
        if (paths == null) return;
        LogUtils.d(TAG,"uploadImages pathes size is : ==== " + paths.length);
        if (types != null) {
            imageObjects = java.util.Arrays.asList(types);
        }
        remoteUrls.clear();
        remoteKeys.clear();
        this.pathes = java.util.Arrays.asList(paths);
        uploadIndex = 0;
        uploadNext();
    }

    private void uploadNext() {
        if(pathes == null) {
            if(listener != null) {
                listener.onImagesUploadFailure();
            }
            return;
        }
        if (uploadIndex < pathes.size()) {
            final String path = pathes.get(uploadIndex);
            if (StringUtils.isNotEmpty(path)) {
                // The remote key comes from ErrorHandler2.buildRemoteKey using the path and the
                // type objects given to uploadImages.
                String remoteKey = ErrorHandler2.buildRemoteKey(path,imageObjects);
                remoteKeys.add(remoteKey);
                LogUtils.d(TAG,"upload single Courseware  path is  :======= " + path);
                try {
                    OssUploaderManager.getInstance().setListener(new ExceptionCallback() {
                        @Override
                        public void onError(Exception e) {
                            LogUtils.d(TAG, "onInitError");
                            if(listener != null) {
                                listener.onImagesUploadFailure();
                            }
                        }
                    }).getUploader(0).upload(path, remoteKey, new UploadListener() {
                        @Override
                        public void onProgress(long current, long total) {
                            if(listener != null) {
                                int size = pathes.size();
                                // Progress runs from 0 to 1000 over the whole batch: each finished
                                // file is worth 1000/size, plus the current file's fraction of
                                // that share. With 4 files, uploadIndex 1 and 50 of 100 bytes
                                // sent, that is 250 + 125 = 375.
                                int caculateProgress = (int) ((uploadIndex*1.0f*1000)/size + (float)(1.0f*current/total*1000/size));
                                listener.onImageUploadProgress(caculateProgress);
                            }
                        }

                        @Override
                        public void onSuccess(String remoteUrl) {
                            LogUtils.d(TAG, "onUploadSuccess remoteUrl is : ===== " + remoteUrl);
                            if(remoteUrls != null) {
                                remoteUrls.add(remoteUrl);
                            }
                            uploadIndex += 1;
                            // This check is true once the index has passed the last path; the full
                            // URL list is then delivered, otherwise the next file starts.
                            if (uploadIndex > pathes.size()-1){
                                if(listener != null){
                                    listener.onImagesUploadSuccess(remoteUrls);
                                }
                            } else {
                                uploadNext();
                            }
                        }

                        @Override
                        public void onFailure() {
                            LogUtils.d(TAG, "onUploadFailure ");
                            if (listener != null) {
                                listener.onImagesUploadFailure();
                            }
                        }

                        @Override
                        public void onCancel() {
                            LogUtils.d(TAG, "onUploadCanceled ");
                            if(listener != null) {
                                listener.onImagesUploadCanceled();
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null) {
                        listener.onImagesUploadFailure();
                    }
                    LogUtils.d(TAG,"OssClientManager upload exception is  ；===== " +  e.toString());
                }
                LogUtils.d(TAG, "after OssClientManager upload action");

            } else if (listener != null) {
                listener.onImagesUploadFailure();
            }


        } else if (listener != null) {
            listener.onImagesUploadSuccess(remoteUrls);
        }
    }



    @Override
    public void onDestroy() {
        // After the listener is cleared, upload callbacks that still arrive report nothing.
        if(listener != null)
        listener = null;
    }
}
