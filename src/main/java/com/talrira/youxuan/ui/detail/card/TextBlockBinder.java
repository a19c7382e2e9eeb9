/*
 * Shares one text layout among the detail's text cards. Each subclass only supplies its text
 * through textOf. The bind step sets that text and hides the view when it is null or empty.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Base of the detail cards that show one block of text; an empty text hides the row.
 */
public abstract class TextBlockBinder<T> extends ItemViewBinder<T, TextBlockBinder.ViewHolder> {

    /**
     * May return null or an empty sequence, and either one hides the row; the view is passed in
     * for subclasses that need its context or resources.
     */
    protected abstract CharSequence textOf(@NonNull T item, @NonNull View view);

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_detail_text_block, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item) {
        CharSequence text = textOf(item, holder.itemView);
        holder.text.setText(text);
        // Visibility is set on every bind, so a recycled row that was hidden for one card shows
        // again for a card with text.
        holder.text.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
        }
    }
}
