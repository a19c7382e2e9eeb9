/*
 * A preview page that shows one image in a zoomable SmoothImageView. getInstance packs the item
 * and its flags into the arguments. onViewCreated reads them back, binds the views, starts loading
 * and wires the tap listeners. A remote image can load in two steps: a thumbnail through
 * mySimpleThumbTarget, then the original through mySimpleTarget. View tags record which URL is
 * current, so results for any other URL are dropped. The thumbResReady and originResReady flags
 * decide whether transformOut animates. With the transition on, a page entered while
 * GPreviewActivity.isToTransformIn is set loads only the thumbnail, and the original follows when
 * transformIn completes.
 */
package com.belnovia.imageselctor.zoompreview.view;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnovia.imageselctor.R;
import com.belnovia.imageselctor.zoompreview.GPreviewActivity;
import com.belnovia.imageselctor.zoompreview.loader.ImageTarget;
import com.belnovia.imageselctor.zoompreview.ImageLoaderManager;
import com.belnovia.imageselctor.zoompreview.widget.SmoothImageView;
import com.android.sdk.common.toolbox.DeviceUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.image.download.ImageFileUtils;
import com.talrira.youxuan.widget.listener.SimpleAnimatorListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BasePhotoFragment extends Fragment {

    /**
     * Argument keys. KEY_PATH holds the Parcelable IThumbViewInfo; the others hold the flags, the
     * soft-key height and the position.
     */
    protected final static String KEY_PATH = "key_item";
    protected final static String KEY_TRANS_PHOTO = "is_trans_photo";
    protected final static String KEY_SING_FILING = "isSingleFling";
    protected final static String KEY_WATERMARK = "water_mark";
    protected final static String KEY_DRAG = "isDrag";
    protected final static String KEY_INDEX = "index";
    protected final static String KEY_SOFT_KEY_HEIGHT = "soft_key_height";

    public static String TAG = BasePhotoFragment.class.getSimpleName();

    // 下载图片的一些信息及选项
    private FrameLayout loadingContainer;// 进度条容器
    protected ProgressBar loading; // 加载进度条
    /**
     * mySimpleTarget receives both original and local-file loads, and mySimpleThumbTarget only
     * thumbnails. loadImage recreates both and release nulls them.
     */
    protected ImageTarget mySimpleTarget;
    protected ImageTarget mySimpleThumbTarget;
    protected ImageView ivFailure;//失败重连

    /**
     * Set only when a thumbnail was shown before the original arrived. Together with
     * originResReady it selects the exit path in transformOut.
     */
    protected boolean thumbResReady;//缩略图真假标志
    /**
     * Set once the original or local image is on screen. After that, a late thumbnail can no
     * longer replace it.
     */
    protected boolean originResReady;//原图缩略图标志
    protected SmoothImageView imageView;// 图片
    protected View rootView;// 最外层容器

    /**
     * Set only when the thumbnail fails in thumbnail-only entry. If the original then fails too,
     * the failure state fades in.
     */
    protected boolean secondLoadOriginOnly;//两步加载独一一次加载原图的时机(缩略图加载失败状态下)，它为true时，只加载原图，它为false时，动画完结时加载原图及缩略图
    /**
     * Set by loadThumbImage. loadOriginImgaeAfterTransformIn requires it before it requests the
     * deferred original.
     */
    protected boolean loadedThumbUrl;//是否加载过缩略图资源
    /**
     * True while the page was entered with the animation and has requested only the thumbnail.
     */
    protected boolean firstLoadThumbOnly;//已全屏后首次打开界面，只加载缩率图,原图

    // 滑动相关
    protected int mScreenHeight;// 屏幕宽高
    protected int mScreenWidth;// 屏幕宽高

    protected int index;//对应的fragment顺序

    // 变身效果用
    protected boolean isTransPhoto = false;// 是否变身效果
    protected boolean isSingleFling = true;// 方向性能手势标志
    protected boolean needWaterMark = false;// 是否需要水印
    protected int softKeyBoardHeight;
    protected IThumbViewInfo beanViewInfo;
    /**
     * Chooses between the local and remote load paths, and the tag format that checkTagMatch
     * compares against.
     */
    protected boolean hasLocalUrl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_photo_layout, container, false);// item布局
    }

    /**
     * The class is created by reflection, which needs a public no-argument constructor. Any
     * exception falls back to a plain BasePhotoFragment, so the returned page may lack the
     * subclass's behaviour.
     */
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragment,IThumbViewInfo item,int index,boolean isToTransform,boolean isFlingHorizontally ,boolean isPermitDrag,boolean needWaterMark, int soft_key_height) {
        BasePhotoFragment rf = null;
        try {
            rf = fragment.newInstance();
        }catch (Exception e){
            rf = new BasePhotoFragment();
        }

        Bundle args = new Bundle();
        args.putParcelable(KEY_PATH,item);
        args.putBoolean(KEY_TRANS_PHOTO, isToTransform);
        args.putBoolean(KEY_SING_FILING, isFlingHorizontally);
        args.putBoolean(KEY_DRAG, isPermitDrag);
        args.putBoolean(KEY_WATERMARK, needWaterMark);
        args.putInt(KEY_SOFT_KEY_HEIGHT,soft_key_height);
        args.putInt(KEY_INDEX,index);
        rf.setArguments(args);
        return rf;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView reads beanViewInfo and isTransPhoto set by initParams, and
        // initDataAndBindView needs the bound views.
        initParams();
        initView(view);
        initDataAndBindView();
        LogUtils.d(TAG,"onViewCreated");
    }

    protected void initDataAndBindView() {
        loadImage();
         // With isSingleFling a tap anywhere on the view closes the preview; otherwise taps on the
         // photo do. Either way the preview closes only when imageView.checkMinScale() returns
         // true.
         if(isSingleFling){
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v1) {
                        if (imageView.checkMinScale()) {
                            ((GPreviewActivity) getActivity()).transformOut();
                        }
                    }
                });
            }else{
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (imageView.checkMinScale()) {
                            ((GPreviewActivity) getActivity()).transformOut();
                        }
                    }

                    public void onOutsidePhotoTap() {
                        if (imageView.checkMinScale()) {
                            ((GPreviewActivity) getActivity()).transformOut();
                        }
                    }
                });
            }
            imageView.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
                @Override
                public void onAlphaChange(int alpha) {
                    // Maps the 0–255 alpha to a fraction for a black background; for example, 128
                    // gives 0.502 and a background alpha of 128.
                    rootView.setBackgroundColor(getColorWithAlpha(alpha / 255f, Color.BLACK));
                }
            });
            imageView.setTransformOutListener(new SmoothImageView.OnTransformOutListener() {
                @Override
                public void onTransformOut() {
                    if (imageView.checkMinScale()) {
                        ((GPreviewActivity) getActivity()).transformOut();
                    }
                }
            });
            // A tap on the surrounding container closes the preview under the same scale check.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageView.checkMinScale()) {
                        ((GPreviewActivity) getActivity()).transformOut();
                    }
                }
            });
        }

     protected void loadImage(){
         // The targets are rebuilt before any request, so each load reports to callbacks that read
         // this fragment's current tags and flags.
         initGlideTargets();
         if (!isTransPhoto) { // 非变身效果
             if(hasLocalUrl){// 本地url
                 loadLocalImage();
             }else{
                 // The thumbnail is fetched only when the original is not yet in MxImageUtils'
                 // cache record and a thumbnail URL exists. Both requests start at once; if the
                 // original wins, originResReady makes the thumbnail target ignore the thumbnail.
                 if (!MxImageUtils.isCached(getOriginUrl()) && StringUtils.isNotEmpty(beanViewInfo.getThumbUrl())) {//之前未加载过原图且url有值
                     loadThumbImage();
                     loadOriginImage();
                 } else {//之前已加载过原图或url没有值
                     loadOriginImage();
                 }
             }
             // Pages without the transition get the black background at once.
             rootView.setBackgroundColor(Color.BLACK);
         } else {// 变身效果
             if(hasLocalUrl){
                 // During the entry animation the background is left as it is; transformIn sets it
                 // black when the animation completes.
                 if (!GPreviewActivity.isToTransformIn) {
                     rootView.setBackgroundColor(Color.BLACK);
                 }
                 loadLocalImage();
             }else{
                 if (!MxImageUtils.isCached(getOriginUrl()) && StringUtils.isNotEmpty(beanViewInfo.getThumbUrl())) {//缩略图模式
                     // The flag is static. The first page that loads while it is set takes the
                     // thumbnail-only path and clears it, so later pages load both images. This
                     // page's original is requested after transformIn completes.
                     if (GPreviewActivity.isToTransformIn) {//动画进入
                         firstLoadThumbOnly = true;
                         GPreviewActivity.isToTransformIn = false;
                         loadThumbImage();
                     } else {//动画结束后进入或未执行动画进入
                         rootView.setBackgroundColor(Color.BLACK);
                         loadThumbImage();
                         loadOriginImage();
                     }

                 } else {//原图模式
                     if (!GPreviewActivity.isToTransformIn) {//非动画进入
                         rootView.setBackgroundColor(Color.BLACK);
                     }
                     loadOriginImage();
                 }
             }
             // Transition pages never zoom out below scale 1.
             imageView.setMinimumScale(1f);
         }

     }

    protected void loadLocalImage() {
        ViewUtils.setVisibility(loading,View.GONE);
        // The position is prefixed to the tag, so the same local file at two positions gives
        // different tags; checkTagMatch builds the same string.
        imageView.setTag(index+beanViewInfo.getLocalUrl());
        ImageLoaderManager.getInstance().getImageLoader().load(BasePhotoFragment.this,
                beanViewInfo.getLocalUrl(),mySimpleTarget);
    }
    protected void loadThumbImage() {
        // The thumbnail tag goes on rootView and the original tag on imageView, so each target can
        // check its own URL without clashing with the other.
        rootView.setTag(beanViewInfo.getThumbUrl());
        loadedThumbUrl = true;
        ImageLoaderManager.getInstance().getImageLoader().load(BasePhotoFragment.this,
                beanViewInfo.getThumbUrl(),mySimpleThumbTarget);
    }

    protected void loadOriginImage() {
        imageView.setTag(getOriginUrl());
        // If the original is already recorded as cached, the progress bar is hidden; otherwise it
        // stays until success or failure.
        if(MxImageUtils.isCached(getOriginUrl())){//如果有缓存,则代表目标图存在，无需显示进度条
            ViewUtils.setVisibility(loading, View.GONE);
        }
        ImageLoaderManager.getInstance().getImageLoader().load(BasePhotoFragment.this,
                getOriginUrl(),mySimpleTarget);

    }
    protected void initParams() {

        mScreenHeight = DeviceUtils.getScreenHeight(getContext());
        mScreenWidth = DeviceUtils.getScreenWidth(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSingleFling = bundle.getBoolean(KEY_SING_FILING);
            needWaterMark = bundle.getBoolean(KEY_WATERMARK,false);
            softKeyBoardHeight = bundle.getInt(KEY_SOFT_KEY_HEIGHT,0);
            index = bundle.getInt(KEY_INDEX,0);
            // Once arguments exist, KEY_PATH must hold an item, because getLocalUrl is called on
            // it next.
            beanViewInfo = bundle.getParcelable(KEY_PATH);
            isTransPhoto = bundle.getBoolean(KEY_TRANS_PHOTO, false);
            hasLocalUrl = StringUtils.isNotEmpty(beanViewInfo.getLocalUrl());
        }
    }

    /**
     * Returns the screen-sized URL from ImageFileUtils when a watermark is needed, otherwise the
     * plain URL. Tags and requests both use this value, so it must stay the same between calls.
     */
    public String getOriginUrl(){
        if(beanViewInfo == null){
            return null;
        }
        if (needWaterMark) {
            return ImageFileUtils.getScreenSizedImageUrl(getContext(),beanViewInfo);
        } else {
            return beanViewInfo.getUrl();
        }
    }

    protected void initView(View view) {
        loadingContainer = (FrameLayout) view.findViewById(R.id.loading_container);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        imageView = (SmoothImageView) view.findViewById(R.id.photoView);
        ivFailure = (ImageView) view.findViewById(R.id.iv_failure);
        rootView = (View) view.findViewById(R.id.rootView);

        rootView.setDrawingCacheEnabled(false);
        imageView.setDrawingCacheEnabled(false);
        // With the transition on, the loading container stays hidden until transformIn completes
        // and shows it.
        ViewUtils.setVisibility(loadingContainer,isTransPhoto ? View.GONE: View.VISIBLE);
        // The item's bounds give the view the on-screen rectangle to animate from and to.
        imageView.setThumbRect(beanViewInfo.getBounds());// 这里原始尺寸不需要备份
        imageView.setSoftKeyHeight(softKeyBoardHeight);
        // Dragging starts enabled; once the original is shown it takes the KEY_DRAG value.
        imageView.setDrag(true);
    }

    /**
     * initGlideTargets
     */
    protected void initGlideTargets() {
        mySimpleThumbTarget = new ImageTarget<BitmapDrawable>() {

            @Override
            public void onResourceReady(BitmapDrawable resource) {//缩略图加载成功
                LogUtils.d(TAG, "mySimpleThumbTarget onResourceReady");
                // The thumbnail is shown only if rootView still carries this thumbnail URL and the
                // original has not appeared. A slow thumbnail therefore never covers the original.
                if (rootView != null && rootView.getTag() != null && rootView.getTag().toString().equals(beanViewInfo.getThumbUrl()) && !originResReady) {
                    thumbResReady = true;
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadStarted() {
                LogUtils.d(TAG, "mySimpleThumbTarget onLoadFailed");

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogUtils.d(TAG, "mySimpleThumbTarget onLoadFailed");
                // Only in thumbnail-only entry does a thumbnail failure start the original
                // straight away, rather than waiting for transformIn. It also sets
                // secondLoadOriginOnly so a second failure fades in.
                if(rootView != null && rootView.getTag() != null && firstLoadThumbOnly && rootView.getTag().toString().equals(beanViewInfo.getThumbUrl())) {
                    firstLoadThumbOnly = false;
                    secondLoadOriginOnly = true;
                    loadOriginImage();
                }
            }
        };

        mySimpleTarget = new ImageTarget<BitmapDrawable>() {

            @Override
            public void onResourceReady(BitmapDrawable resource) {//原图加载成功
                LogUtils.d(TAG, "mySimpleTarget onResourceReady");
                // Results for a URL that is no longer tagged on imageView are discarded.
                if (checkTagMatch()) {//标志匹配的情况下显示原图及成功状态
                    originResReady = true;
                    imageView.setImageDrawable(resource);
                    // The transform is rerun only when the original replaces a thumbnail that was
                    // already on screen.
                    if (thumbResReady) {//缩略图已显示时需要进行中心融化效果
                        imageView.initTransform(true);
                    }
                    loading.setVisibility(View.GONE);
                    // Assumes the arguments are still attached; KEY_DRAG defaults to false when
                    // absent.
                    imageView.setDrag(BasePhotoFragment.this.getArguments().getBoolean(KEY_DRAG));
                }
            }

            @Override
            public void onLoadStarted() {
                LogUtils.d(TAG, "mySimpleTarget onLoadStarted");

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogUtils.d(TAG, "mySimpleTarget onLoadFailed");
                if (checkTagMatch()) {//标志匹配的情况下显示失败状态
                    // A null error drawable leaves the current image in place before the failure
                    // state is shown.
                    if(errorDrawable != null){
                        imageView.setImageDrawable(errorDrawable);
                    }
                    whenLoadingFailure();
                }

            }

        };
    }

    /**
     * whenLoadingFailure
     */
    protected void whenLoadingFailure(){
        // After a thumbnail-only entry, the root fades from transparent to opaque over 250 ms. The
        // failure icon appears on both end and cancel, so the page reaches the failure state
        // either way.
        if(secondLoadOriginOnly){
            rootView.setAlpha(0f);
            rootView.setBackgroundColor(Color.BLACK);

            rootView.animate().alpha(1f).setDuration(250).setListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ViewUtils.setVisibility(loading, View.GONE);
                    ViewUtils.setVisibility(imageView, View.GONE);
                    ViewUtils.setVisibility(ivFailure, View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.setVisibility(loading, View.GONE);
                    ViewUtils.setVisibility(imageView, View.GONE);
                    ViewUtils.setVisibility(ivFailure, View.VISIBLE);
                }
            }).start();
        }
        else{
            // Otherwise the page switches to the failure state immediately.
            rootView.setBackgroundColor(Color.BLACK);
            ViewUtils.setVisibility(loading,View.GONE);
            ViewUtils.setVisibility(imageView,View.GONE);
            ViewUtils.setVisibility(ivFailure,View.VISIBLE);
        }
    }
    /**
     * checkTagMatch
     */
    public boolean checkTagMatch() {
        // Compares against the same tag strings that loadLocalImage and loadOriginImage set, and
        // returns false once release has nulled imageView.
        if (hasLocalUrl) {
            return imageView != null && imageView.getTag() != null && imageView.getTag().toString().equals(index + beanViewInfo.getLocalUrl());
        } else {
            return imageView != null && imageView.getTag() != null && imageView.getTag().toString().equals(getOriginUrl());
        }
    }

    /**
     * Clamps alpha×255 to 0–255, shifts it into the top byte and adds the base's RGB. The RGB has
     * its top byte masked, so adding works like OR. For example, 0.5 with BLACK gives (int)127.5 =
     * 127, so 0x7F000000; 1.2 gives 306, which clamps to 255.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public void transformIn() {
        LogUtils.d(TAG, "transformIn");
        if (imageView == null) {
            return;
        }
        // Once the entry animation finishes, the loading container shows, the background turns
        // black and any deferred original is requested.
        imageView.transformIn(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                if (rootView == null) {
                    return;
                }
                ViewUtils.setVisibility(loadingContainer, View.VISIBLE);
                rootView.setBackgroundColor(Color.BLACK);
                loadOriginImgaeAfterTransformIn();
            }
        });
    }

    protected void loadOriginImgaeAfterTransformIn() {//需要加载原图
        // This applies only to remote transition pages that requested a thumbnail and have not
        // shown the original yet.
        if (isTransPhoto && !hasLocalUrl) {
            if (loadedThumbUrl && !originResReady) {
                imageView.setTag( getOriginUrl());
                ImageLoaderManager.getInstance().getImageLoader().load(BasePhotoFragment.this,
                        getOriginUrl(),mySimpleTarget);
            }
        }
    }
    /**
     * The exit animates only when the original is on screen. Otherwise the listener is called with
     * STATE_OUT at once, so the caller is never left waiting on a page without the original.
     */
    public void transformOut(final SmoothImageView.TransformListener listener) {// 两步加载原图的情况要注意
        LogUtils.d(TAG, "transformOut");
        ViewUtils.setVisibility(loadingContainer,View.GONE);
        if(thumbResReady) {
            if(originResReady){//已加载出缩略图和原图，这时可以出现中心融合效果
                imageView.transformOut(listener);
            }else {
                listener.onTransformCompleted(SmoothImageView.Status.STATE_OUT);
            }
        }else {
            if(originResReady)//没有加载出缩略图，只加载出原图，可以转场动画
               imageView.transformOut(listener);
            else
                listener.onTransformCompleted(SmoothImageView.Status.STATE_OUT);
        }
    }

    /**
     * The argument is used as the whole color, so callers pass an ARGB value such as one from
     * getColorWithAlpha.
     */
    public void changeBg(int alpha) {
        if (rootView != null) {
            rootView.setBackgroundColor(alpha);
        }
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }

    @CallSuper
    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop");
        // Requests are paused before the fragment's own stop handling runs.
        zoomLoaderOnStop();
        super.onStop();

    }

    protected void zoomLoaderOnStop(){
       ImageLoaderManager.getInstance().getImageLoader().stop(this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        LogUtils.d(TAG, "onDestroyView");
        zoomLoaderOnDestroyView();
        super.onDestroyView();
    }

    protected void zoomLoaderOnDestroyView(){
        // getActivity is still attached at this point, so Glide's memory cache can be cleared
        // before the references are dropped.
        ImageLoaderManager.getInstance().getImageLoader().clearMemory(getActivity());
        release();
    }

    /**
     * Loads that finish after release find rootView or imageView null, and the null checks in the
     * targets drop them.
     */
    public void release() {

        mySimpleTarget = null;
        mySimpleThumbTarget = null;
        // Exceptions from detaching the listeners are printed, not thrown, so view teardown
        // continues.
        try {
            if (imageView != null) {
                imageView.setImageBitmap(null);
                imageView.setOnViewTapListener(null);
                imageView.setOnPhotoTapListener(null);
                imageView.setAlphaChangeListener(null);
                imageView.setTransformOutListener(null);
                imageView.setOnLongClickListener(null);
                imageView = null;
                rootView = null;
                isTransPhoto = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
