/*
 * Inflates the placeholder layout for each PlaceholderCard. The card holds no data, so binding
 * does nothing and the layout alone decides how the row looks.
 */
package com.talrira.youxuan.ui.home.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a PlaceholderCard as a thin divider line.
 */
public class PlaceholderItemBinder extends ItemViewBinder<PlaceholderCard, PlaceholderItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_home_placeholder, parent, false));
    }

    /**
     * Nothing to bind, since the card has no fields.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PlaceholderCard item) {
    }

    /**
     * The holder only wraps the inflated view and needs no child lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
