/*
 * Adapts ImageCardItem to ImageCardViewHolder for a MultiType list. onCreateViewHolder inflates
 * the image-card layout via createViewHolder, and onBindViewHolder hands each item and the
 * constructor's MaterialClickListener to the holder. The protected hooks let subclasses change the
 * layout or the binding.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class ImageCardBinder extends ItemViewBinder<ImageCardItem, ImageCardViewHolder> {

    /**
     * Passed to every bound holder, which asks it for the parent RecyclerView when a picture is
     * tapped. It may be null.
     */
    private MaterialClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ImageCardViewHolder holder, @NonNull ImageCardItem item) {
        bindItem(holder, item);

    }

    @NonNull
    @Override
    protected ImageCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public ImageCardBinder(MaterialClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ImageCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_promotional_material_image_card, parent, false);
        return new ImageCardViewHolder(itemView);
    }

    protected void bindItem(@NonNull ImageCardViewHolder holder, @NonNull ImageCardItem item) {
        holder.bind(item, listener);
    }

}
