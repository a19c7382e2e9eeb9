/*
 * Turns each SpacerCard.Builder into a plain full-width View whose height and background are set
 * anew on every bind, so a single holder type serves any spacer.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/** Draws a SpacerCard: a full-width view of the card's height (dp) in its colour (0: none). */
public class SpaceItemViewBinder extends ItemViewBinder<SpacerCard.Builder, SpaceItemViewBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(new View(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull SpacerCard.Builder item) {
        View view = holder.itemView;
        // Converts dp to pixels by screen density: a height of 8 at density 2.75 gives round(22.0)
        // = 22 px.
        int px = Math.round(item.getHeight() * view.getResources().getDisplayMetrics().density);
        // A height that rounds to 0 or below is clamped to 1 px.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(px, 1)));
        // A colour resource of 0 gives colour 0, a transparent background, which also clears a
        // colour left on a recycled view.
        view.setBackgroundColor(item.getColorRes() == 0 ? 0 : ContextCompat.getColor(view.getContext(), item.getColorRes()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
