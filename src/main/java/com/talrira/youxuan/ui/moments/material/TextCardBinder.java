/*
 * Adapts TextCardItem to TextCardViewHolder for a MultiType list, inflating the text-card layout
 * through createViewHolder and binding through bindItem. Unlike the other card binders it takes no
 * listener, because the holder handles its only interaction, a long-press copy, by itself.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

public class TextCardBinder extends ItemViewBinder<TextCardItem, TextCardViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TextCardViewHolder holder, @NonNull TextCardItem item) {
        bindItem(holder, item);

    }

    @NonNull
    @Override
    protected TextCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    @NonNull
    protected TextCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_promotion_material_text_card, parent, false);
        return new TextCardViewHolder(itemView);
    }

    protected void bindItem(@NonNull TextCardViewHolder holder, @NonNull TextCardItem item) {
        holder.bind(item);
    }

}
