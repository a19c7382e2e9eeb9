/*
 * Lazily creates one OssUploader per integer type and caches it in a static map behind a
 * singleton. Type 0 gets a PrimaryOssUploader and any other type a SecondaryOssUploader. Each new
 * uploader is initialised with a callback that cancels that uploader's current task and forwards
 * the error to the listener set through setListener.
 */
package com.talrira.youxuan.oss;

import android.util.SparseArray;

import com.talrira.youxuan.oss.callback.ExceptionCallback;

public class OssUploaderManager {
    private static String TAG = "c";
    private static OssUploaderManager instance;
    private static SparseArray<OssUploader> uploaders = new SparseArray<>();
    private ExceptionCallback listener;

    private OssUploaderManager() {
    }

    public static OssUploaderManager getInstance() {
        if (null == instance) {
            instance = new OssUploaderManager();
        }

        return instance;
    }

    /**
     * 设置监听器
     */
    public OssUploaderManager setListener(ExceptionCallback listener) {
        this.listener = listener;
        // Returns the singleton for chaining. The listener is read only when an error occurs, so
        // one set after an uploader exists still receives its errors.
        return instance;
    }

    /**
     * 获取上传者
     */
    public OssUploader getUploader(int type) {
        ensureUploader(type);
        return uploaders.get(type);
    }

    private void ensureUploader(int type) {
        if (null == uploaders) {
            uploaders = new SparseArray<>();
        }

        OssUploader uploader = uploaders.get(type);
        if (null == uploader) {
            // Only the first request for a type creates the uploader, so that call also starts its
            // parameter fetch through init.
            uploader = createUploader(type);
            uploaders.put(type, uploader);
        }
    }

    private OssUploader createUploader(int type) {
        final OssUploader uploader;
        if (type == 0) {
            uploader = new PrimaryOssUploader(type);
        } else {
            uploader = new SecondaryOssUploader(type);
        }

        try {
            uploader.init(new ExceptionCallback() {
                @Override
                public void onError(Exception e) {
                    // Cancels the uploader that reported the error.
                    uploader.cancel();

                    if (null != listener) {
                        listener.onError(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An init that throws is handled like a reported error, and the uploader is still
            // cached and returned.
            uploader.cancel();

            if (null != listener) {
                listener.onError(e);
            }
        }

        return uploader;
    }
}
