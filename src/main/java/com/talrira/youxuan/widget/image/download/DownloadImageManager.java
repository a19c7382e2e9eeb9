/*
 * Downloads a list of image URLs one after another on a single background thread. Each image is
 * saved as a file in a fixed folder under BaseAppConstants.SD_CARD_DIRECTORY, and progress is
 * reported through a DownloadCallback. downloadImages or retryDownload submit the one reused
 * DownloadTask to a one-thread executor. The task takes the head of pendingPaths, loads it with
 * Glide unless the file already exists, records it, removes it and moves on to the next. The
 * atomic downloading flag keeps at most one task submitted, and the terminal steps clear it and
 * shut the executor down, so both entry points recreate the executor when needed.
 */
package com.talrira.youxuan.widget.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.widget.image.GlideImageLoader;
import com.talrira.youxuan.widget.image.download.callback.DownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadImageManager {

    public static String TAG = "DownloadImageManager";
    private ExecutorService executor;
    /**
     * Work queue whose head is the image in progress; an entry leaves only after it is saved or
     * skipped, so a failed head stays for the next retry.
     */
    private CopyOnWriteArrayList<String> pendingPaths = new CopyOnWriteArrayList<String>();
    /**
     * Absolute paths of files saved in the current batch, handed to onAllImagesDownloadSuccess as
     * a copy.
     */
    private List<String> downloadedPaths = new ArrayList<>();
    private String currentPath;
    /**
     * True from submission until a terminal step (all done or failure) clears it; it stops the
     * task from being submitted twice.
     */
    private AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Progress counter sent to onImagesDownloadIndex; it counts both saved images and skipped
     * blank entries.
     */
    private int downloadedCount;
    private WeakHandler mainThreadRunner = new WeakHandler();
    private DownloadCallback callback;
    private DownloadTask downloadTask;
    private Context context;

    public DownloadImageManager(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        // One thread, so images are processed strictly in queue order.
        executor = Executors.newFixedThreadPool(1);
        pendingPaths.clear();
    }

    /**
     * @param pathes 需要下载的图片地址列表
     */
    public synchronized void downloadImages(List<String> pathes) {
        if (CollectionUtils.isEmpty(pathes)) return;
        LogUtils.d(TAG, "downloadImageList pathes size is : ==== " + pathes.size());
        // While a queue is unfinished the new list is ignored: with two paths left from a failed
        // batch, a call with five new paths resumes the two and drops the five.
        if (CollectionUtils.isNotEmpty(this.pendingPaths)) {
            retryDownload();
            return;
        }
        this.pendingPaths.addAll(pathes);
        // Reset per batch so the success list and the progress index only reflect this list.
        downloadedPaths.clear();
        downloadedCount = 0;
        // Terminal steps shut the executor down, so each new batch needs a fresh one.
        if (executor.isShutdown())
            executor = Executors.newFixedThreadPool(1);

        // Only the caller that flips false to true submits; paths queued while a run is finishing
        // are picked up by that run before it ends.
        if (downloading.compareAndSet(false, true)) {
            // The task is created once and reused, so its callback stays the one given at first
            // creation.
            if (downloadTask == null) {
                downloadTask = new DownloadTask();
                downloadTask.setCallback(callback);
            }
            executor.submit(downloadTask);
        }
    }

    /**
     * Resumes the current queue from its head without clearing progress; does nothing if a
     * download is already running.
     */
    public synchronized void retryDownload() {
        LogUtils.d(TAG, "retryDownloadImages");
        if (executor.isShutdown())
            executor = Executors.newFixedThreadPool(1);

        if (downloading.compareAndSet(false, true)) {
            if (downloadTask == null) {
                downloadTask = new DownloadTask();
                downloadTask.setCallback(callback);
            }
            executor.submit(downloadTask);
        }
    }

    /**
     * Runs the whole queue in one call on the executor thread, with each saved image leading to a
     * nested call for the next.
     */
    public class DownloadTask implements Callable {

        private DownloadCallback callback;

        public void setCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object call() {
            LogUtils.d(TAG, "SingleUploadThread call");

            // Start is announced before any work, once per submission, retries included.
            if (callback != null && mainThreadRunner != null) {
                mainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStartImagesDownload();
                    }
                });
            }
            downloadNextSingleImage();
            return null;
        }

        private void downloadNextSingleImage() {
            LogUtils.d(TAG, "SingleUploadThread downloadNextSingleImage method");
            if (pendingPaths == null) {
                downloading.set(false);
                return;
            }

            // An empty queue ends the run at once with the success callback and the paths saved so
            // far.
            if (CollectionUtils.isEmpty(pendingPaths)) {
                notifyAllImagesDownloaded();
                LogUtils.d(TAG, "SingleUploadThread downloadNextSingleImage all uploaded");
                return;
            }

            String path = pendingPaths.get(0);
            // skip unusable entries at the head of the queue
            while (StringUtils.isBlank(path)) {
                // Blank entries are dropped but still bump the progress count, so the index keeps
                // pace with the entries consumed.
                removePendingAt(0);
                if (CollectionUtils.isEmpty(pendingPaths)) {
                    notifyAllImagesDownloaded();
                    LogUtils.d(TAG, "SingleUploadThread downloadNextSingleImage all uploaded");
                    return;
                }
                path = pendingPaths.get(0);
            }

            currentPath = path;

            String fileName = ImageFileUtils.getImageFileName(path);

            File downloadDirectory = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例相册");
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdir();
            }

            File targetFile = new File(downloadDirectory, fileName);
            // An existing file of the same name counts as downloaded with no network load, so
            // rerunning after a failure skips images already saved.
            if(targetFile.exists()){
                onImageDownloaded(path, targetFile);
            }else{
                Bitmap bitmap = fetchBitmap(path);
                if(bitmap!=null){
                    ImageFileUtils.saveBitmapToFile(context, bitmap, targetFile);
                    onImageDownloaded(path, targetFile);
                }else{
                    // Failure ends the whole run, and the failing path stays at the head of
                    // pendingPaths.
                    notifyDownloadFailure();
                }
            }

        }

        @Nullable
        private Bitmap fetchBitmap(String path) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = GlideImageLoader.with(context).asBitmap().load(path);
            FutureTarget<Bitmap> bitmapFutureTarget = bitmapRequestBuilder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Bitmap bitmap = null;
            try {
                bitmap = bitmapFutureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        private void notifyAllImagesDownloaded() {
            // Copied before posting because downloadedPaths is cleared when the next batch starts,
            // possibly before the posted callback runs.
            final List<String> paths = new ArrayList<>(downloadedPaths);
            if (callback!=null && mainThreadRunner != null) {
                mainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAllImagesDownloadSuccess(paths);
                    }
                });
            }
            // Held on the manager lock so downloadImages cannot add paths between clearing the
            // flag and the queue check; paths added while this run was finishing are started by
            // retryDownload on a new executor.
            synchronized (DownloadImageManager.this) {
                downloading.set(false);
                executor.shutdown();
                if (CollectionUtils.isNotEmpty(pendingPaths)) {
                    retryDownload();
                }
            }
        }

        private void notifyDownloadFailure() {
            // The flag is cleared under the manager lock before the callback is posted, so a retry
            // requested from onImagesDownloadFailure can start a new run.
            synchronized (DownloadImageManager.this) {
                downloading.set(false);
                executor.shutdown();
            }
            if (callback!=null && mainThreadRunner != null) {
                mainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImagesDownloadFailure();
                    }
                });
            }
        }

        private void onImageDownloaded(String path, File targetFile) {
            // Called for fresh downloads and already-existing files alike.
            downloadedPaths.add(targetFile.getAbsolutePath());
            downloadedCount++;
            notifyImageIndex(downloadedCount);
            // remove(Object) drops the first equal entry, which is the head since path was read
            // from index 0; later duplicates of the same URL stay queued and are then found on
            // disk.
            pendingPaths.remove(path);
            downloadNextSingleImage();
        }


        /**
         * Skips one queue entry and reports it as progress; a failing remove, such as an index
         * past the end, is only printed.
         */
        public void removePendingAt(int index) {
            downloadedCount++;
            notifyImageIndex(downloadedCount);
            try {
                pendingPaths.remove(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The count is captured as a final parameter so each posted Runnable reports the value at
         * posting time, e.g. 1, 2, 3 for three images, not the field's later value.
         */
        private void notifyImageIndex(final int downloadedCount) {
            if (callback!=null && mainThreadRunner != null) {
                mainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImagesDownloadIndex(downloadedCount);
                    }
                });
            }
        }
    }
}
