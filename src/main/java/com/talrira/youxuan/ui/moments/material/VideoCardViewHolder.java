/*
 * Shows a video's cover scaled to fit a box derived from the screen width. A tap on the cover is
 * passed to an OnMaterialItemListener along with the media and the cover view. The box is computed
 * once per holder, and bind scales the media's known size into it before loading the thumbnail at
 * that size.
 */
package com.talrira.youxuan.ui.moments.material;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sdk.common.toolbox.DisplayUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.listener.OnMaterialItemListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

class VideoCardViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView cover;
    private ImageView playIcon;
    private int availableWidth;
    private int maxWidth;
    private int maxHeight;
    /**
     * These hold the last computed display size. When a bind's media lacks a positive width and
     * height, they keep the previous bind's values (zero on a fresh holder) and the layout params
     * are left unchanged.
     */
    private int displayWidth;
    private int displayHeight;


    VideoCardViewHolder(View view) {
        super(view);
        this.cover = (ImageView) view.findViewById(R.id.iv_cover_img);
        this.playIcon = (ImageView) view.findViewById(R.id.iv_play_video);
        context = view.getContext();

        availableWidth = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(20f) * 2;
        // Screen width minus 20dp on each side gives availableWidth. maxWidth is that minus one
        // column of a three-column grid with 5dp gaps, minus one gap. At 1080px and 3x density:
        // 960 - (960 - 30)/3 - 15 = 635.
        maxWidth = availableWidth - (availableWidth - DensityUtil.dp2px(5f) * 2) / 3 - DensityUtil.dp2px(5f);
        maxHeight = maxWidth;
    }

    public void bind(final VideoCardItem item, final OnMaterialItemListener listener) {
        if (item.getMedia() == null) {
            return;
        }

        final WrapperMediaModel media = item.getMedia();
        String url = media.getUrl();
        int fetchWidth = media.getWidth();
        int fetchHeight = media.getHeight();
        // 当尺寸已知时纠正控件宽高
        if (fetchWidth > 0 && fetchHeight > 0) {
            // 当宽度大于高度时,则以宽度作为标准，去设置 imageView的宽高
            if (fetchWidth >= fetchHeight) {
                // The longer side is pinned to maxWidth and the other side is scaled with integer
                // division. With maxWidth 635, a 1920x1080 video gives 635x357 and a 720x1280
                // video gives 357x635.
                displayWidth = maxWidth;
                // 再根据宽度，等比例缩放高度
                displayHeight = (fetchHeight * displayWidth) / fetchWidth;
            } else {
                // 当高度大于宽度，设置最大高度
                displayHeight = maxHeight;
                // 再根据缩放比例，等比例缩放宽度
                displayWidth = (displayHeight * fetchWidth) / fetchHeight;
            }

            // 重新设置控件的宽高
            ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
            coverParams.width = displayWidth;
            coverParams.height = displayHeight;
            cover.setLayoutParams(coverParams);
        }
        //加载显示动态的图片封面
        MxImageUtils.loadImage(cover, url, displayWidth, displayHeight, MxImageUtils.IMAGE_TYPE.THUMB);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMultiParamCardItemClick(getAdapterPosition(), 35, media, cover);
                }
            }
        });
    }
}
