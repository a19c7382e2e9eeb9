/*
 * Adapts GoodCardItem to GoodCardViewHolder for a MultiType list. onCreateViewHolder inflates the
 * good-card layout through createViewHolder, and onBindViewHolder passes each item plus the
 * constructor's MaterialClickListener to the holder's bind. Both steps go through protected hooks,
 * so subclasses can swap the layout or the binding.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class GoodCardBinder extends ItemViewBinder<GoodCardItem, GoodCardViewHolder> {

    /**
     * Shared by every holder this binder binds. It may be null, which the holder checks at tap
     * time.
     */
    private MaterialClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull GoodCardViewHolder holder, @NonNull GoodCardItem item) {
        bindItem(holder, item);

    }

    @NonNull
    @Override
    protected GoodCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public GoodCardBinder(MaterialClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected GoodCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_promotional_material_good_card, parent, false);
        return new GoodCardViewHolder(itemView);
    }

    protected void bindItem(@NonNull GoodCardViewHolder holder, @NonNull GoodCardItem item) {
        holder.bind(item, listener);
    }

}
