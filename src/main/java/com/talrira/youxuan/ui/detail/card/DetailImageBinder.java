/*
 * Shows one detail image at full screen width. The view's height is set from the image's own width
 * and height, so the aspect ratio holds before Glide loads the picture into it.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WrapperMediaModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * An image block of the good's detail_info, full width, keeping the image's aspect ratio.
 */
public class DetailImageBinder extends ItemViewBinder<DetailImageCard, DetailImageBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_detail_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DetailImageCard item) {
        WrapperMediaModel image = item.getInfo() == null ? null : item.getInfo().getImage();
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
            // The screen width is scaled by height over width: a 1080 px screen and a 750×1000
            // image give 1080 * 1000 / 750 = 1440 px. Multiplying before dividing keeps integer
            // precision. The check above makes both sizes positive, so there is no division by
            // zero.
            params.height = holder.itemView.getResources().getDisplayMetrics().widthPixels * image.getHeight() / image.getWidth();
        } else {
            // A missing or non-positive size falls back to wrap content, which also resets a
            // height left on the recycled view by an earlier bind.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The params are set back so that the changed height takes effect.
        holder.image.setLayoutParams(params);
        // Without an image the recycled view is cleared.
        Glide.with(holder.image.getContext()).load(image == null ? null : image.getUrl()).into(holder.image);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
