/*
 * Runs a progress dialog that fetches a material's media so it can be shared or saved, and picks
 * one of two paths by the material type argument. Type 1 downloads the material's video with OkGo
 * into a local folder, registers it in the system media store, and then either shares it or shows
 * a saved toast. Any other type downloads the material's pictures through a DownloadImageManager
 * while the inherited poster view renders a poster. Those two asynchronous results meet in
 * checkNeedFastShare, which acts only after both have reported. The shared mDownloadStatus field
 * drives the retry UI, the tap-to-retry handlers and whether back is allowed.
 */
package com.talrira.youxuan.ui.moments;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.DeviceUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StorageUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.badoo.mobile.util.WeakHandler;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.talrira.video.sdk.utils.FileOperateUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.image.ShareIntentHelper;
import com.talrira.youxuan.ui.moments.dialog.ShareVideoTipDialog;
import com.talrira.youxuan.widget.dialog.ConfirmDialogListener;
import com.talrira.youxuan.widget.dialog.ToastHelper;
import com.talrira.youxuan.widget.hud.BackgroundLayout;
import com.talrira.youxuan.widget.hud.SpinGrayCircleView;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.image.download.DownloadImageManager;
import com.talrira.youxuan.widget.image.download.callback.DownloadCallback;
import com.talrira.youxuan.widget.util.clipboard.ClipboardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the picture download callbacks itself, so the DownloadImageManager created in
 * initParams reports back to this instance.
 */
public class CacheMaterialsBackgroundDialog extends PosterGenerateBaseDialog implements DownloadCallback {

    public static final String TAG = CacheMaterialsBackgroundDialog.class.getSimpleName();

    /**
     * Set only by the six-argument display; the four-argument display passes null, and while it is
     * null the media-store insert and the confirm action in shareVideo do nothing.
     */
    private Context mContext;

    /**
     * Path reported by the poster view once it has saved; a null or empty value after generation
     * counts as a poster failure when a good is present.
     */
    private String mPosterCachePath;
    /**
     * Local files to share: the downloaded pictures first, then the poster path appended once both
     * tasks end; cleared on every picture restart through resetLocalPathes.
     */
    private List<String> mFilePathes = new ArrayList<>();

    /**
     * True shares the collected files at once; false only shows a success toast.
     */
    private boolean isFastShareClicked;
    /**
     * 1 selects the video path; every other value, including the 2 used by the short display,
     * selects pictures plus poster.
     */
    private int materialType;
    /**
     * Set on both success and failure of the picture batch, so it marks that the batch has ended,
     * not that it succeeded.
     */
    private boolean isImagesDownloaded;
    private DownloadImageManager mDownloadImageManager;
    /**
     * Total shown in the picture progress text; stays 1 when there is no material or its picture
     * URL list is empty.
     */
    private int mPicSize = 1;
    private BackgroundLayout progress_container;
    private ImageView retry;
    private SpinGrayCircleView loading;
    private TextView tv_progress;
    private boolean isPosterGenerated;
    private TextView tv_retry;

    /**
     * Uses type 2, the picture path, with no context.
     */
    public void display(GoodModel good, MaterialModel material, boolean isFastShare, FragmentManager fragmentManager) {
        display(good, material, isFastShare, fragmentManager, 2, null);
    }

    private MaterialModel mMaterialInfo;
    private WeakHandler mHandler = new WeakHandler();

    /**
     * Packs the inputs into the argument bundle that initParams reads back, except the context,
     * which is kept on the field; a zero type is left out and reads back as the default 0. Does
     * nothing without a fragment manager, and a failing commit is only printed.
     */
    public void display(GoodModel good, MaterialModel material, boolean isFastShare, FragmentManager fragmentManager, int type, Context mContext) {
        if (fragmentManager == null) {
            return;
        }
        Bundle args = new Bundle();
        this.mContext = mContext;
        if (good != null) args.putParcelable(EXTRA_INFO, good);
        if (type != 0) args.putInt(EXTRA_TYPE, type);
        if (material != null) args.putParcelable(EXTRA_MATERIAL, material);
        args.putBoolean(EXTRA_BOOL, isFastShare);
        this.setArguments(args);
        try {
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_post_background_dialog, container, false);
        // Outside taps are ignored and the dim is removed, so only the progress box shows over the
        // screen.
        getDialog().setCanceledOnTouchOutside(false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0f);
        }
        return view;
    }

    /**
     * Stores the saved poster path, marks the poster done and lets checkNeedFastShare finish if
     * the pictures have already ended.
     */
    @Override
    protected void dispatchOnSavePosterResult(String s) {
        super.dispatchOnSavePosterResult(s);
        LogUtils.d(TAG, "onSavePosterResult filePath is : === " + (s == null ? "" : s));
        mPosterCachePath = s;
        isPosterGenerated = true;
        checkNeedFastShare();
    }

    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            isFastShareClicked = getArguments().getBoolean(EXTRA_BOOL, false);
            mMaterialInfo = getArguments().getParcelable(EXTRA_MATERIAL);
            materialType = getArguments().getInt(EXTRA_TYPE, 0);
        } else {
            isFastShareClicked = false;
        }
        if (mMaterialInfo != null) {
            // Overrides the material id read from the base arguments with the material's own id.
            mMaterialId = mMaterialInfo.getId();
            mPicSize = CollectionUtils.isNotEmpty(mMaterialInfo.getPictureUrls()) ? mMaterialInfo.getPictureUrls().size() : 1;
        }

        // The picture manager exists only for non-video types; startDownloadImagesAndPoster treats
        // a null manager as a parameter error.
        if (materialType != 1) {
            mDownloadImageManager = new DownloadImageManager(getContext(), this);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        progress_container = (BackgroundLayout) view.findViewById(R.id.progress_container);
        progress_container.setCornerRadius(10f);
        retry = (ImageView) view.findViewById(R.id.retry);
        loading = (SpinGrayCircleView) view.findViewById(R.id.loading);
        loading.setAnimationSpeed(1f);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        // Initial text is 0% for video, or "1 of N" for pictures, e.g. 1 of 3.
        if (materialType == 1) {
            updateProgress(0, -1);
        } else {
            updateProgress(1, mPicSize);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (materialType != 1) {
            progress_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A load failure restarts everything and drops partial results; a poster
                    // failure keeps the downloaded pictures and regenerates only the poster, and
                    // the checkNeedFastShare call first switches the text to the final-poster
                    // message.
                    if (mDownloadStatus == STATUS_LOAD_FAIL) {
                        startDownloadImagesAndPoster();
                    } else if (mDownloadStatus == STATUS_POSTER_FAIL && mGoodModel != null) {
                        isPosterGenerated = false;
                        setDownloadStatus(STATUS_LOADING);
                        checkNeedFastShare();
                        poster_view.updateView(mGoodModel, mMaterialId, true);
                    }
                }
            });
        } else {
            progress_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed video download can be retried; taps in any other state are
                    // ignored.
                    if (mDownloadStatus == STATUS_LOAD_FAIL) {
                        setDownloadStatus(STATUS_LOADING);
                        startDownloadVideoAndShare();
                    }
                }
            });
        }
    }

    /**
     * The container is clickable only in a failure state, so taps while loading never start a
     * second download.
     */
    private void setDownloadStatus(int downloadStatus) {
        this.mDownloadStatus = downloadStatus;
        progress_container.setEnabled(mDownloadStatus != STATUS_LOADING);
        switch (mDownloadStatus) {
            case STATUS_LOAD_FAIL:
            case STATUS_POSTER_FAIL:
                ViewUtils.setVisibility(retry, View.VISIBLE);
                ViewUtils.setVisibility(tv_retry, View.VISIBLE);
                ViewUtils.setVisibility(loading, View.GONE);
                ViewUtils.setVisibility(tv_progress, View.GONE);
                tv_retry.setText(mDownloadStatus == STATUS_POSTER_FAIL ? R.string.poster_download_fail : R.string.all_materials_download_fail);
                break;
            default:
                ViewUtils.setVisibility(retry, View.GONE);
                ViewUtils.setVisibility(tv_retry, View.GONE);
                ViewUtils.setVisibility(loading, View.VISIBLE);
                ViewUtils.setVisibility(tv_progress, View.VISIBLE);
                break;
        }
    }

    @Override
    protected void inflatePosterView() {
        // Replaces the base rendering: the video path renders no poster, and the picture path
        // renders it inside startDownloadImagesAndPoster.
        if (materialType == 1) {
            startDownloadVideoAndShare();
        } else {
            startDownloadImagesAndPoster();
        }
    }


    /**
     * Join point for the picture and poster results; it runs to the end only when the dialog is
     * attached, no load failure is set, the picture batch has ended and the poster is done.
     * Example: the pictures finish first with the poster pending, so only the progress text
     * changes, and the later poster callback appends its path and completes the share or toast.
     */
    private void checkNeedFastShare() {
        if (this.getActivity() == null || !this.isAdded()) {
            return;
        }

        // A failed picture batch leaves the dialog on the retry state instead of sharing partial
        // files.
        if (mDownloadStatus == STATUS_LOAD_FAIL) {
            return;
        }

        if (!isImagesDownloaded) {
            return;
        }

        if (isPosterGenerated) {
            // With no good no poster was requested, so an empty path is accepted and only the
            // pictures are used.
            if (StringUtils.isNotEmpty(mPosterCachePath)) {
                mFilePathes.add(mPosterCachePath);
            } else if (mGoodModel != null) {
                setDownloadStatus(STATUS_POSTER_FAIL);
                return;
            }
        } else {
            tv_progress.setText(R.string.finally_generating_poster);
            return;
        }

        // Shares the collected files, then copies the material description to the clipboard 3
        // seconds later.
        if (isFastShareClicked) {
            if (CollectionUtils.isNotEmpty(mFilePathes)) {
                ShareIntentHelper.shareFiles(getContext(), mFilePathes);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipboardHelper.copyToClipboard(MxYouXuanApplication.getInstance(), mMaterialInfo.getDescription(), R.string.material_desc_copy_tip);
                }
            }, 3 * 1000);
        } else {
            int successResId;
            // Example: three pictures plus a poster give four paths and the plural message; a
            // single path gives the singular one.
            if (CollectionUtils.isNotEmpty(mFilePathes) && mFilePathes.size() > 1) {
                successResId = R.string.all_materials_download_succ;
            } else {
                successResId = R.string.material_download_succ;
            }
            ToastHelper.showSuccessToast(MxYouXuanApplication.getInstance(), successResId);
        }

        // Dismisses 80 ms later in both modes, after the share or toast has been started.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 80);
    }

    /**
     * Video shows a percentage and ignores total; pictures show current and total, e.g. 2 of 3.
     */
    private void updateProgress(int current, int total) {
        if (materialType == 1) {
            String downloadProgress = String.valueOf(current) + "%";
            String download_progress = String.format(getString(R.string.download_video_progress), downloadProgress);
            tv_progress.setText(download_progress);
        } else {
            tv_progress.setText(MxYouXuanApplication.getInstance().getString(R.string.generate_poster_background_format, current, total));
        }
    }

    /**
     * Needs the manager, a material and a non-empty picture URL list, or it shows a parameter
     * error and closes; results arrive later through the DownloadCallback methods.
     */
    private void startDownloadImagesAndPoster() {
        setDownloadStatus(STATUS_LOADING);
        if (mDownloadImageManager != null && mMaterialInfo != null && CollectionUtils.isNotEmpty(mMaterialInfo.getPictureUrls())) {
            resetLocalPathes();
            if (mGoodModel == null) {
                isPosterGenerated = true; //不用创建海报，直接生成海报已完成
            } else {
                poster_view.updateView(mGoodModel, mMaterialId, true);
            }
            // Builds the download paths from the material's pictures, sized against the screen
            // width.
            List<WrapperMediaModel> mediaModels = MxImageUtils.toWrapperMediaModels(mMaterialInfo.getPictures(), DeviceUtils.getScreenWidth(MxYouXuanApplication.getInstance()));
            mDownloadImageManager.downloadImages(MxImageUtils.toImagePaths(mediaModels));
        } else {
            ToastHelper.showErrorToast(MxYouXuanApplication.getInstance(), R.string.param_exception);
            this.dismissAllowingStateLoss();
        }
    }

    private void startDownloadVideoAndShare() {
        // A missing material, a missing video or an empty URL shows an error and dismisses.
        WrapperMediaModel video = mMaterialInfo == null ? null : mMaterialInfo.getVideo();
        String videoUrl = video == null ? null : video.getVideo_url();
        if (StringUtils.isEmpty(videoUrl)) {
            ToastHelper.showErrorToast(MxYouXuanApplication.getInstance(), R.string.param_exception);
            this.dismissAllowingStateLoss();
            return;
        }
        LogUtils.d(TAG, "视频远端地址: " + videoUrl);


        // The file name depends only on the URL, so the same video always maps to the same local
        // file.
        String videoPath = StorageUtils.getRootPath() + FileOperateUtils.VIDEO_SAVE_PATH;
        String videoName = createVideoName(video.getVideo_url());
        String videoFilePathName = videoPath + File.separator + videoName;
        LogUtils.d(TAG, "视频本地地址: " + videoFilePathName);
        if (FileUtils.isFileExists(videoFilePathName)) { //已经有本地视频了
            // An existing file is shared without a new download and without another media-store
            // insert.
            this.dismissAllowingStateLoss();
            shareVideo();
            return;
        }
        // Tagged with this dialog so onDestroyView can cancel it; retried up to 3 times, with a
        // time-based cache key that differs for each request.
        GetRequest<File> request = OkGo.<File>get(video.getVideo_url()).tag(this);
        request.retryCount(3);
        request.cacheKey(String.valueOf(System.currentTimeMillis()));
        setDownloadStatus(STATUS_LOADING);
        request.execute(new FileCallback(videoPath, videoName) {
            @Override
            public void onSuccess(Response<File> response) {
                LogUtils.d(TAG, "下载成功 ");
                // On success the dialog closes first, then the file is registered and shared.
                CacheMaterialsBackgroundDialog.this.dismissAllowingStateLoss();
                insertVideo(response);
                shareVideo();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                LogUtils.d(TAG, "下载进度: " + progress.fraction);
                // The fraction runs from 0 to 1; e.g. 0.456 becomes 45%.
                updateProgress((int) (progress.fraction * 100), -1);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.d(TAG, "下载失败 ");
                // Shows the retry state; a tap then calls startDownloadVideoAndShare again.
                setDownloadStatus(STATUS_LOAD_FAIL);
            }
        });
    }

    /**
     * Registers the downloaded file so it appears in the device's video library; skipped when no
     * context was passed.
     */
    private void insertVideo(Response<File> response) {
        //插入到系统media
        if (mContext != null) {
            ContentResolver r = mContext.getContentResolver();
            ContentValues values = getVideoContentValues(mContext, response.body(), System.currentTimeMillis());
            Uri uri = r.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            LogUtils.d(TAG, "视频的uri : " + uri);
        }
    }

    /**
     * Builds media-store columns for a video file: its name as title and display name, a fixed mp4
     * MIME type, one timestamp for taken, modified and added, its absolute path and its length.
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile, long takenTimestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, takenTimestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, takenTimestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, takenTimestamp);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    private void shareVideo() {
        // Fast share asks for confirmation first; confirming copies the description and opens a
        // fixed external launcher component, and cancelling does nothing.
        if (this.isFastShareClicked) {
            new ShareVideoTipDialog().display(getContext(), getFragmentManager(), new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (mContext != null) {
                        ClipboardHelper.copyToClipboard(MxYouXuanApplication.getInstance(), mMaterialInfo.getDescription(), R.string.material_desc_copy_tip);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        Intent intent = new Intent();
                        intent.setComponent(cmp);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not
                        // an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ToastHelper.showSuccessToast(MxYouXuanApplication.getInstance(), R.string.material_video_save_succ_tip);
        }
    }

    /**
     * First ten hex characters of the URL's MD5 plus ".mp4"; the same URL always gives the same
     * name.
     */
    private String createVideoName(String video_url) {
        return EncryptUtils.encryptMD5ToString(video_url).substring(0, 10) + ".mp4";
    }

    /**
     * Clears both completion flags and every collected path so a restart cannot mix in results
     * from an earlier attempt.
     */
    private void resetLocalPathes() {
        isPosterGenerated = false;
        isImagesDownloaded = false;
        mPosterCachePath = null;
        mFilePathes.clear();
    }

    @Override
    public void onStartImagesDownload() {
        LogUtils.d(TAG, "onStartImagesDownload");
    }

    @Override
    public void onImagesDownloadIndex(int index) {
        LogUtils.d(TAG, "onImagesDownloadIndex index is  ;===== " + index);
        // Clamps the index to the total; e.g. with 3 pictures an index of 4 still shows 3 of 3.
        updateProgress(index > mPicSize ? mPicSize : index, mPicSize);
    }

    /**
     * Only logs; the shown progress is driven by the per-index callback.
     */
    public void onImagesDownloadProgress(int progress) {
        LogUtils.d(TAG, "onImagesDownloadProgress progress is  ;===== " + progress);
    }

    @Override
    public void onAllImagesDownloadSuccess(List<String> filePathes) {
        LogUtils.d(TAG, "onAllImagesDownloadSuccess filePathes size  is :=== " + filePathes.size());

        if (CollectionUtils.isNotEmpty(filePathes)) { //下载的图片数据
            mFilePathes.addAll(filePathes);
        }

        isImagesDownloaded = true; //是否全部下载完成
        checkNeedFastShare();
    }

    @Override
    public void onImagesDownloadFailure() {
        LogUtils.d(TAG, "onImagesDownloadFailure");
        // The failure status is set before the join check, so checkNeedFastShare returns early and
        // the dialog stays on the retry state.
        setDownloadStatus(STATUS_LOAD_FAIL);
        isImagesDownloaded = true; //是否全部下载完成，有个下载失败了
        checkNeedFastShare();
    }

    /**
     * Status values stored in mDownloadStatus: loading, picture or video load failure, and poster
     * failure.
     */
    public final int STATUS_LOADING = 0;
    public final int STATUS_LOAD_FAIL = 1;
    public final int STATUS_POSTER_FAIL = 2;

    private int mDownloadStatus = STATUS_LOADING;

    @Override
    public void onDestroyView() {
        // Cancels the video request tagged with this dialog so it cannot call back into a
        // destroyed view.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    protected void onBackKeyPressed() {
        // Back is ignored while loading and closes the dialog only in a failure state.
        if (mDownloadStatus != STATUS_LOADING) {
            super.onBackKeyPressed();
        }
    }
}
