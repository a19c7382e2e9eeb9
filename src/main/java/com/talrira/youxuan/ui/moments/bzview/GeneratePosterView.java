/*
 * Lays out a product poster (cover image, name, struck-out original price, current price and a
 * mini program code image) and turns the rendered view into a PNG for saving or sharing.
 * updateView resets three load flags and starts the cover load and the code fetch; each load
 * callback updates its flags and calls checkNeedAutoSaveToLocal, which refreshes the code status
 * label once both loads have finished and, in auto-save mode, reports a poster path. The code
 * image comes from a file cache keyed by goods, SKU, material and user, or else from
 * SharePresenter, whose result is handled in onShareMinProCodeResult and downloaded with
 * ImageSaveTask. Share and save calls reuse an existing poster file named from every displayed
 * field, or render getDrawingBitmap through PosterSaveTask.
 */
package com.talrira.youxuan.ui.moments.bzview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DisplayUtils;
import com.android.sdk.common.toolbox.FileNameUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.video.sdk.utils.FileOperateUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.SkuModel;
import com.talrira.youxuan.model.biz.share.ShareMinProCode;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.model.utils.MxDevicesUtil;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.image.BitmapUtils;
import com.talrira.youxuan.ui.image.ImageSaveTask;
import com.talrira.youxuan.ui.image.PosterSaveTask;
import com.talrira.youxuan.ui.image.ShareIntentHelper;
import com.talrira.youxuan.ui.image.callback.EmptyImageCallback;
import com.talrira.youxuan.ui.moments.presenter.view.MinProCodeShareListener;
import com.talrira.youxuan.ui.moments.presenter.SharePresenter;
import com.talrira.youxuan.widget.activity.AbsBaseActivity;
import com.talrira.youxuan.widget.dialog.ToastHelper;
import com.talrira.youxuan.widget.image.GlideImageLoader;
import com.talrira.youxuan.widget.image.ImageLoadListener;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.net.daylily.http.error.StatusError;

import java.io.File;

/**
 * Acts as the presenter's MinProCodeShareListener. It is attached in init and released in
 * onDetachedFromWindow, where the presenter field is set to null so later downloadMinProCode calls
 * skip the network fetch.
 */
public class GeneratePosterView extends ConstraintLayout implements MinProCodeShareListener {
    public static String TAG = "GeneratePosterView";

    private ImageView iv_cover;
    private ImageView iv_qr_code;
    private TextView tv_minicode_status;
    private TextView tv_subject;
    private TextView tv_ori_price;
    private TextView tv_price;

    // Data
    public SharePresenter mSharePresenter;
    private GoodModel mGoodModel;
    private long mMaterialId;
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Receives the poster path in auto-save mode, or null when resources were not ready; if it is
     * null, those results are dropped.
     */
    private PosterSaveTask.PathCallback mISaveResult;

    /**
     * Returns this so the callback can be chained right after construction.
     */
    public GeneratePosterView setISaveResult(PosterSaveTask.PathCallback iSaveResult) {
        this.mISaveResult = iSaveResult;
        return this;
    }

    public GeneratePosterView(Context context) {
        super(context);
        init(context, null);
    }

    public GeneratePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GeneratePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * findViewById calls below resolve. Because all load flags start false, the first
     * updateMinProCodeStatusView call shows the loading tip with the code image disabled.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_generate_poster, this, true);
        setBackgroundColor(getContext().getResources().getColor(R.color.c_fafafa));

        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_minicode_status = (TextView) findViewById(R.id.tv_minicode_status);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_ori_price = (TextView) findViewById(R.id.tv_ori_price);
        tv_price = (TextView) findViewById(R.id.tv_price);

        // setFlags replaces the paint's whole flag set with strike-through rather than adding it
        // to the existing flags.
        tv_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mSharePresenter = new SharePresenter().attach(this);
        updateMinProCodeStatusView();

        // A disabled view does not deliver clicks, and updateMinProCodeStatusView enables the
        // image only in the failed state, so a tap triggers a retry only after a failure.
        iv_qr_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDownloadMinProCode();
            }
        });

        // Lets BitmapUtils.getViewDrawingCache in getDrawingBitmap capture this view.
        setDrawingCacheEnabled(true);
    }

    /**
     * Clears both code flags before downloading, so the label returns to the loading tip and
     * checkResReady blocks sharing while the retry runs. The cover flag is left as it is, and the
     * stored model and material id are reused.
     */
    private void retryDownloadMinProCode() {
        isMinProCodeLoaded = false;
        isMinProCodeLoadSucc = false;
        updateMinProCodeStatusView();
        downloadMinProCode(mGoodModel, mMaterialId);
    }

    /**
     * Chooses one of three states, and the order of the checks matters: not finished gives a grey
     * loading tip with no icon and disables the image; finished but failed gives a retry tip with
     * the retry icon above the text, 10dp padding, and enables the image for retry; succeeded
     * hides the label.
     */
    private void updateMinProCodeStatusView() {
        if(!isMinProCodeLoaded) {
            iv_qr_code.setEnabled(false);
            ViewUtils.setVisibility(tv_minicode_status, View.VISIBLE);
            tv_minicode_status.setTextColor(ContextCompat.getColor(getContext(), R.color.c_cccccc));
            tv_minicode_status.setText(R.string.loading_minicode_tip);
            tv_minicode_status.setCompoundDrawablePadding(0);
            tv_minicode_status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else if(!isMinProCodeLoadSucc) {
            iv_qr_code.setEnabled(true);
            ViewUtils.setVisibility(tv_minicode_status, View.VISIBLE);
            tv_minicode_status.setTextColor(ContextCompat.getColor(getContext(), R.color.c_999999));
            tv_minicode_status.setText(R.string.minicode_load_retry_tip);
            tv_minicode_status.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 10.0F));
            tv_minicode_status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.minicode_retry, 0 ,0);
        } else {
            iv_qr_code.setEnabled(false);
            ViewUtils.setVisibility(tv_minicode_status, View.GONE);
        }
    }

    /**
     * Auto-save is off here, so a poster is only produced by explicit share or save calls.
     */
    public void updateView(GoodModel goodModel, long materialId) {
        updateView(goodModel, materialId, false);
    }

    // 标记图片加载状态
    private boolean isCoverLoaded = false;
    /**
     * Means the code load attempt has finished, whether it succeeded or failed;
     * isMinProCodeLoadSucc only counts once this is true.
     */
    private boolean isMinProCodeLoaded = false;
    private boolean isMinProCodeLoadSucc = false;

    /**
     * Besides triggering a save once both loads finish, this flag also silences the toasts in
     * checkResReady.
     */
    private boolean isAutoSaveToLocal = false;

    /**
     * All three flags are reset before any load starts, so readiness is judged only from events
     * that follow.
     */
    public void updateView(GoodModel goodModel, long materialId, boolean isAutoSaveToLocal) {
        LogUtils.d(GeneratePosterView.TAG, "updateView");

        this.isAutoSaveToLocal = isAutoSaveToLocal;

        isCoverLoaded = false;
        isMinProCodeLoaded = false;
        isMinProCodeLoadSucc = false;

        mGoodModel = goodModel;
        mMaterialId = materialId;

        if(mGoodModel != null) {
            // download qr code image
            downloadMinProCode(mGoodModel, materialId);

            // load cover image
            String coverUrl = mGoodModel.getCover_image() != null ? mGoodModel.getCover_image().getUrl() : null;
            // Failure and success both mark the cover as loaded, so a missing or broken cover
            // never blocks the poster. A null URL is passed straight to the loader.
            MxImageUtils.loadImage(iv_cover, coverUrl, false, new ImageLoadListener() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    isCoverLoaded = true;
                    checkNeedAutoSaveToLocal();
                }

                @Override
                public void onLoadSuccess(BitmapDrawable bitmapDrawable) {
                    isCoverLoaded = true;
                    checkNeedAutoSaveToLocal();
                }
            });

            String name;
            long ori_price;
            long price;
            // The selected SKU's name and prices take precedence over the goods' own.
            // generatePosterFileName applies the same precedence, so the cache key matches what is
            // displayed.
            SkuModel selectedSkuModel = mGoodModel.getSelectSkuInfo();
            if(selectedSkuModel != null) {
                name = selectedSkuModel.getName();
                ori_price = selectedSkuModel.getOriginal_price();
                price = selectedSkuModel.getPrice();
            } else {
                name = mGoodModel.getName();
                ori_price = mGoodModel.getOriginal_price();
                price = mGoodModel.getPrice();
            }

            tv_subject.setText(name);
            // Prices are divided by 100 with scale 2 passed to divString.
            tv_ori_price.setText(getContext().getString(R.string.ori_price_format, ArithUtils.divString(ori_price, 100.0, 2)));
            tv_price.setText(getContext().getString(R.string.price_format, ArithUtils.divString(price, 100.0, 2)));
        } else {
            // With no model there is nothing to load. Both loads are marked finished with the code
            // marked failed, so in auto-save mode the callback gets null unless a poster file for
            // the default key already exists.
            isCoverLoaded = true;
            isMinProCodeLoaded = true;
            isMinProCodeLoadSucc = false;

            checkNeedAutoSaveToLocal();
        }
    }

    /**
     * Checks the local file first; a hit is shown through Glide without a network call. On a miss
     * the SKU id is the selected SKU's id or else the goods' default SKU. If the presenter has
     * been released or the model is null, nothing is fetched and the flags keep their current
     * values.
     */
    private void downloadMinProCode(GoodModel mGoodModel, long materialId) {
        File minProCodeFileCache = checkMinProCodeFileCache();
        if(minProCodeFileCache != null) {
            loadFromFileWithGlide(minProCodeFileCache);
        } else if(mSharePresenter != null && mGoodModel != null) {
            long skuId = 0;
            SkuModel selectedSkuInfo = this.mGoodModel.getSelectSkuInfo();
            if(selectedSkuInfo != null) {
                skuId = selectedSkuInfo.getId();
            } else {
                skuId = this.mGoodModel.getDefault_sku();
            }
            long goodsId = mGoodModel.getId();
            mSharePresenter.fetchShareMinProCode(skuId, goodsId, materialId);
        }
    }

    /**
     * Success requires an OK result, a non-null object and a non-empty URL; anything else is
     * marked as a finished failure immediately. ImageSaveTask saves under
     * generateMinProCodeFileName, the same name checkMinProCodeFileCache looks up, so the next
     * updateView for the same goods, SKU, material and user finds the file.
     */
    @Override
    public void onShareMinProCodeResult(boolean isGetOK, ShareMinProCode shareMinProCode, StatusError error) {
        if(isGetOK && shareMinProCode != null && StringUtils.isNotEmpty(shareMinProCode.getUrl())) {
            new ImageSaveTask(shareMinProCode.getUrl(), generateMinProCodeFileName(), new EmptyImageCallback(){
                @Override
                public void onBitmapLoaded(Bitmap tempBitmap) {
                    LogUtils.d(GeneratePosterView.TAG, "onTempBitmapResult");
                    // A null bitmap leaves the success flag false while marking the load finished,
                    // which shows the retry state.
                    if(tempBitmap != null) {
                        setBitmapAfterGlideLoaded(tempBitmap);
                        isMinProCodeLoadSucc = true;
                    }
                    isMinProCodeLoaded = true;

                    // The flags above are set at once, but the status check is posted through
                    // mHandler so it runs after the posted image update.
                    if(mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkNeedAutoSaveToLocal();
                            }
                        });
                    }
                }

                @Override
                public void onFileSaved(File downloadedFile) {
                    LogUtils.d(GeneratePosterView.TAG, "onDownloadedResult");
                    if(mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadFromFileWithGlide(downloadedFile);
                            }
                        });
                    }
                }
            }).execute(getContext());
        } else {
            isMinProCodeLoaded = true;
            isMinProCodeLoadSucc = false;
            checkNeedAutoSaveToLocal();
        }
    }

    /**
     * A null file does nothing, and the flags are left untouched. Glide's placeholder and error
     * drawables fill the image while it loads or when it fails.
     */
    private void loadFromFileWithGlide(File imageFile) {
        LogUtils.d(GeneratePosterView.TAG, "loadFromFileWithGlide");
        if(imageFile != null) {
            GlideImageLoader.with(getContext())
                .load(imageFile)
                .dontAnimate()
                .placeholder(R.drawable.bg_default_rect)
                .error(R.drawable.bg_default_rect)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isMinProCodeLoaded = true;
                        isMinProCodeLoadSucc = false;
                        checkNeedAutoSaveToLocal();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.d(GeneratePosterView.TAG, "onDownloadedResult onResourceReady");
                        iv_qr_code.setImageDrawable(drawable);
                        isMinProCodeLoaded = true;
                        isMinProCodeLoadSucc = true;
                        checkNeedAutoSaveToLocal();
                        return true;
                    }
                })
                .into(iv_qr_code);
        }
    }

    /**
     * Runs after every load event. The status label is refreshed only once both loads have
     * finished. In auto-save mode an existing poster file's path is reported directly; otherwise
     * the view is rendered and saved with PosterSaveTask, and when resources are not ready the
     * callback gets null.
     */
    private void checkNeedAutoSaveToLocal() {
        LogUtils.d(TAG, "checkNeedAutoSaveToLocal isCoverLoaded is  :=== " + isCoverLoaded + "==== isMinProCodeLoaded is  :==== "+ isMinProCodeLoaded
                + " ====== isMinProCodeLoadSucc is  :===== " + isMinProCodeLoadSucc);

        if(isMinProCodeLoaded && isCoverLoaded){
            updateMinProCodeStatusView();
        }
        if(isAutoSaveToLocal && isMinProCodeLoaded && isCoverLoaded) {
            if(checkResReady()) {
                LogUtils.d(TAG, "checkNeedAutoSaveToLocal checked true");
                File cacheFile = checkPosterCacheFile();
                if(cacheFile != null && cacheFile.exists()) {
                    if(this.mISaveResult != null) {
                        mISaveResult.onPathReady(cacheFile.getAbsolutePath());
                    }
                } else {
                    new PosterSaveTask(false, generatePosterFileName(), this.mISaveResult).execute(getDrawingBitmap());
                }
            } else {
                LogUtils.d(TAG, "checkNeedAutoSaveToLocal checked false");
                if(this.mISaveResult != null) {
                    this.mISaveResult.onPathReady(null);
                }
            }

        }
    }

    /**
     * Initialised with the field, so it posts to the looper of the thread that constructs the
     * view; setBitmapAfterGlideLoaded and the download callbacks use it for image updates and
     * checks.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Only posts the image update. The caller sets the success flag immediately, before the bitmap
     * is actually shown.
     */
    private void setBitmapAfterGlideLoaded(Bitmap tempBitmap) {
        LogUtils.d(TAG, "setBitmapAfterGlideLoaded");
        if(mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iv_qr_code.setImageBitmap(tempBitmap);
                }
            });
        }
    }

    /**
     * checkResReady shows the reason through a toast and blocks sharing until both images are in.
     * A cached poster is shared directly; otherwise the view is rendered and saved first, and
     * sharing happens only if a non-empty path comes back.
     */
    public void shareToPyq() {
        if(checkResReady()) {
            File cacheFile = checkPosterCacheFile();
            if(cacheFile != null && cacheFile.exists()) {
                ShareIntentHelper.shareImageToPyq(getContext(), cacheFile.getAbsolutePath());
            } else {
                new PosterSaveTask(false, generatePosterFileName(), new PosterSaveTask.PathCallback() {
                    @Override
                    public void onPathReady(String imagePath) {
                        if(StringUtils.isNotEmpty(imagePath)) {
                            ShareIntentHelper.shareImageToPyq(getContext(), imagePath);
                        }
                    }
                }).execute(getDrawingBitmap());
            }
        }
    }

    /**
     * Same flow as shareToPyq, only the share target differs.
     */
    public void shareToWeixin() {
        if(checkResReady()) {
            File cacheFile = checkPosterCacheFile();
            if(cacheFile != null && cacheFile.exists()) {
                ShareIntentHelper.shareImageToWeixin(getContext(), cacheFile.getAbsolutePath());
            } else {
                new PosterSaveTask(false, generatePosterFileName(), new PosterSaveTask.PathCallback() {
                    @Override
                    public void onPathReady(String imagePath) {
                        if(StringUtils.isNotEmpty(imagePath)) {
                            ShareIntentHelper.shareImageToWeixin(getContext(), imagePath);
                        }
                    }
                }).execute(getDrawingBitmap());
            }
        }
    }

    /**
     * A cached poster gives a success toast and its path right away; otherwise PosterSaveTask runs
     * with true as its first argument, unlike the share paths. If resources are not ready,
     * iSaveResult is never called.
     */
    public void saveToLocal(PosterSaveTask.PathCallback iSaveResult) {
        if(checkResReady()) {
            File cacheFile = checkPosterCacheFile();
            if(cacheFile != null && cacheFile.exists()) {
                ToastHelper.showSuccessTip(MxYouXuanApplication.getInstance(), R.string.image_save_succ);
                if(iSaveResult != null) {
                    iSaveResult.onPathReady(cacheFile.getAbsolutePath());
                }
            } else {
                new PosterSaveTask(true, generatePosterFileName(), iSaveResult).execute(getDrawingBitmap());
            }
        }
    }

    /**
     * Falls back to rendering at a fixed size when the drawing cache yields null. For example, a
     * 1080px-wide screen at density 3 gives width 1080 - 120 = 960 and height 960 + 330 = 1290.
     * The computed size is also kept in mViewWidth and mViewHeight.
     */
    public Bitmap getDrawingBitmap() {
        Bitmap viewBitmap = BitmapUtils.getViewDrawingCache(GeneratePosterView.this);
        if(viewBitmap == null) {
            mViewWidth = DisplayUtils.getScreenWidth(MxYouXuanApplication.getInstance()) - DisplayUtils.dip2px(MxYouXuanApplication.getInstance(), 40.0F);
            mViewHeight = mViewWidth + DisplayUtils.dip2px(MxYouXuanApplication.getInstance(), 110.0F);
            viewBitmap = BitmapUtils.getMagicDrawingCache(this, mViewWidth, mViewHeight);
        }
        return viewBitmap;
    }

    /**
     * An existing poster file counts as ready by itself. In that case all three flags are forced
     * true and the label is hidden, so the view state agrees with the cache. Otherwise the cover,
     * code-finished and code-success checks run in that order, and the first one that fails
     * returns false with its own toast unless in auto-save mode.
     */
    private boolean checkResReady() {
        if(hasPosterFileCache()) {
            LogUtils.d(TAG, "checkResReady hasPosterFileCache!");
            isCoverLoaded = true;
            isMinProCodeLoadSucc = true;
            isMinProCodeLoaded = true;
            updateMinProCodeStatusView();
            return true;
        } else {
            if(!isCoverLoaded) {
                LogUtils.d(TAG, "checkResReady isCoverLoaded is not true!");
                if(!isAutoSaveToLocal) {
                    ToastHelper.showTip(MxYouXuanApplication.getInstance(), R.string.goode_cover_loading_tip);
                }
                return false;
            } else if(!isMinProCodeLoaded) {
                LogUtils.d(TAG, "checkResReady isMinProCodeLoaded is not true!");
                if(!isAutoSaveToLocal) {
                    ToastHelper.showTip(MxYouXuanApplication.getInstance(), R.string.min_procode_loading_tip);
                }
                return false;
            } else if(!isMinProCodeLoadSucc) {
                LogUtils.d(TAG, "checkResReady isMinProCodeLoadSucc is not true!");
                if(!isAutoSaveToLocal) {
                    ToastHelper.showTip(MxYouXuanApplication.getInstance(), R.string.min_procode_fetch_fail_tip);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * checkPosterCacheFile never returns null, so exists() can be called directly; the call also
     * creates the poster directory if it is missing.
     */
    public boolean hasPosterFileCache() {
        File cacheFile = checkPosterCacheFile();
        if(cacheFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * mkdir creates only the last directory level. The returned File is just a path that may not
     * exist yet, so callers check exists() themselves.
     */
    @NonNull
    private File checkPosterCacheFile() {
        File dir = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例应用");
        if(!dir.exists()) {
            dir.mkdir();
        }

        return new File(dir, generatePosterFileName());
    }

    /**
     * Returns the file only if it already exists; null tells downloadMinProCode to fetch from the
     * server.
     */
    public File checkMinProCodeFileCache() {
        File dir = new File(BaseAppConstants.SD_CARD_DIRECTORY, FileOperateUtils.IMAGE_SAVE_MINPROCODE);
        if(!dir.exists()) {
            dir.mkdir();
        }

        File cacheFile = new File(dir, generateMinProCodeFileName());
        if(cacheFile.exists()) {
            return cacheFile;
        } else {
            return null;
        }
    }

    /**
     * Builds the key from every displayed field plus material id, user id and navigation bar
     * visibility, so changing any of them produces a new name and an older poster is not reused.
     * SKU values override the goods values, as in updateView. With no model, the text fields stay
     * empty and the ids and prices stay 0.
     */
    private String generatePosterFileName() {
        String coverUrl = "";
        String goodName = "";
        String userId = AccountManager.getInstance().getUserId();
        boolean isNavigationBarShow = MxDevicesUtil.isNavigationBarShow(AbsBaseActivity.getTopActivityOfStack());

        long ori_price = 0;
        long price = 0;
        long goodsId = 0;
        long skuId = 0;
        if(mGoodModel != null) {
            if(mGoodModel.getCover_image() != null) {
                coverUrl = mGoodModel.getCover_image().getUrl();
            }
            goodName = mGoodModel.getName();
            ori_price = mGoodModel.getOriginal_price();
            price = mGoodModel.getPrice();
            goodsId = mGoodModel.getId();

            SkuModel selectSkuInfo = mGoodModel.getSelectSkuInfo();
            if(selectSkuInfo != null) {
                skuId = selectSkuInfo.getId();
                goodName = selectSkuInfo.getName();
                ori_price = selectSkuInfo.getOriginal_price();
                price = selectSkuInfo.getPrice();
            } else {
                skuId = mGoodModel.getDefault_sku();
            }
        }

        return FileNameUtils.buildFileName("c_" + coverUrl + "n_" + goodName + "o_" + ori_price + "p_" + price + "g_" + goodsId + "s_" + skuId + "m_" + mMaterialId + "t_" + userId + "s_" + isNavigationBarShow, ".png");
    }

    /**
     * Keys only on goods, SKU, material and user, so a name or price change still reuses the
     * downloaded code image. The same name is used for saving in onShareMinProCodeResult and for
     * lookup in checkMinProCodeFileCache.
     */
    private String generateMinProCodeFileName() {
        String userId = AccountManager.getInstance().getUserId();

        long goodsId = 0;
        long skuId = 0;
        if(mGoodModel != null) {
            goodsId = mGoodModel.getId();
            SkuModel selectSkuInfo = mGoodModel.getSelectSkuInfo();
            if(selectSkuInfo != null) {
                skuId = selectSkuInfo.getId();
            } else {
                skuId = mGoodModel.getDefault_sku();
            }
        }

        return FileNameUtils.buildFileName("g_" + goodsId + "s_" + skuId + "m_" + mMaterialId + "t_" + userId, ".png");
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        LogUtils.d(TAG, "dispatchDraw");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mSharePresenter != null) {
            mSharePresenter.onDestroy();
            mSharePresenter = null;
        }
    }
}
