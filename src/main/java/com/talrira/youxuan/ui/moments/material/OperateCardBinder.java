/*
 * Adapts OperateCardItem to OperateCardViewHolder for a MultiType list. onCreateViewHolder
 * inflates the operate-card layout through createViewHolder, and onBindViewHolder gives each item
 * and the constructor's MaterialClickListener to the holder. Both go through protected hooks that
 * subclasses may override.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class OperateCardBinder extends ItemViewBinder<OperateCardItem, OperateCardViewHolder> {

    /**
     * Shared by all holders for the poster, save and share taps. A null listener makes those taps
     * do nothing.
     */
    private MaterialClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull OperateCardViewHolder holder, @NonNull OperateCardItem item) {
        bindItem(holder, item);

    }

    @NonNull
    @Override
    protected OperateCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public OperateCardBinder(MaterialClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected OperateCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_promotional_material_image_operate_card, parent, false);
        return new OperateCardViewHolder(itemView);
    }

    protected void bindItem(@NonNull OperateCardViewHolder holder, @NonNull OperateCardItem item) {
        holder.bind(item, listener);
    }

}
