/*
 * Lays out a material's pictures in a NineGridView and opens a zoomable preview when one is
 * tapped. On a tap, updateBounds first stores each grid cell's on-screen rectangle in the matching
 * WrapperMediaModel. The models are then converted to a preview list, and GPreviewBuilder starts
 * at the tapped index. The parent RecyclerView from the listener lets cells clipped at the list's
 * edge be restored to full size.
 */
package com.talrira.youxuan.ui.moments.material;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belnovia.imageselctor.zoompreview.GPreviewBuilder;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.DisplayUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.ninegrid.INineGridViewListener;
import com.talrira.youxuan.widget.view.ninegrid.NineGridImageLoader;
import com.talrira.youxuan.widget.view.ninegrid.NineGridView;
import com.talrira.youxuan.widget.view.ninegrid.NineGridViewClickAdapter;

import java.util.List;

public class ImageCardViewHolder extends RecyclerView.ViewHolder {

    private NineGridView gridView;

    ImageCardViewHolder(View view) {
        super(view);
        gridView = (NineGridView) view.findViewById(R.id.iv_ninegrid_layout);
        // setImageLoader is called on the class, so it sets state shared by every NineGridView,
        // not just this grid. It runs again for each new holder.
        NineGridView.setImageLoader(new NineGridImageLoader());
    }

    public void bind(final ImageCardItem item, final MaterialClickListener listener) {
        if (item == null || item.getMaterial() == null) {
            return;
        }
        // With no pictures the grid is hidden. Otherwise a new adapter is built for this
        // material's list on every bind.
        if (CollectionUtils.isNotEmpty(item.getMaterial().getPictures())) {
            ViewUtils.setVisibility(gridView, View.VISIBLE);
            final List<WrapperMediaModel> mediaModels = item.getMaterial().getPictures();
            final NineGridViewClickAdapter gridViewClickAdapter = new NineGridViewClickAdapter(itemView.getContext(), mediaModels);
            gridView.setAdapter(gridViewClickAdapter);
            gridViewClickAdapter.setINineGridViewListener(new INineGridViewListener() {
                @Override
                public void onImageItemClick(int pos, List<String> imageUrlList, List<WrapperMediaModel> mediaModels) {
                    //先获取位置
                    updateBounds(mediaModels, null != listener ? listener.getParenRecyclerView() : null);

                    final List finalList = MxImageUtils.toPreviewList(mediaModels, DisplayUtils.getScreenWidth(itemView.getContext()));
                    // The holder's context is cast to Activity, so this card must be inflated
                    // under an Activity context.
                    GPreviewBuilder.from((Activity) itemView.getContext())
                            .setData(finalList)
                            .setCurrentIndex(pos)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
        } else {
            ViewUtils.setVisibility(gridView, View.GONE);
        }
    }



    /**
     * 更新bounds
     */
    private void updateBounds(List<WrapperMediaModel> wrapperMediaModels, RecyclerView recyclerView) {
        // Grid children are indexed in step with wrapperMediaModels, so the list needs at least as
        // many entries as the grid has children.
        final int childCount = gridView.getChildCount();
        int maxWidth = 0;
        final Rect parentRect = new Rect();
        if (recyclerView != null) {
            recyclerView.getGlobalVisibleRect(parentRect);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = gridView.getChildAt(i);
            // maxWidth takes the first cell width above zero. It is then also used as the full
            // cell height, treating cells as square.
            if (maxWidth <= 0) {
                maxWidth = child.getWidth();
            }
            final Rect bounds = new Rect();
            if (child != null) {
                ImageView imageView = (ImageView) child;
                imageView.getGlobalVisibleRect(bounds);
            }
            // A cell shorter than maxWidth is clipped. If its visible edge lies on the
            // RecyclerView's visible edge, that edge is pushed out to full size. Example: maxWidth
            // 300, cell visible from 1700 to 1800, list bottom 1800, so the bottom becomes 2000.
            // Without a RecyclerView, parentRect stays at zero and the positive checks skip both
            // adjustments.
            if (bounds.height() < maxWidth) {
                if (bounds.bottom == parentRect.bottom && parentRect.bottom > 0) {
                    bounds.bottom = bounds.top + maxWidth;
                }
                if (bounds.top == parentRect.top && parentRect.top > 0) {
                    bounds.top = bounds.bottom - maxWidth;
                }
            }
            wrapperMediaModels.get(i).setBounds(bounds);
        }
    }
}
