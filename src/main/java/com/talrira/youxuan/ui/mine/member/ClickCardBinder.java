package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.widget.listener.CardItemClickListener;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/** Base of the mine cards: inflates one layout, sets texts and reports taps to the listener. */
abstract class ClickCardBinder<T> extends ItemViewBinder<T, ClickCardBinder.Holder> {
    protected final CardItemClickListener listener;
    private final int layout;

    ClickCardBinder(int layout, CardItemClickListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(layout, parent, false));
    }

    /** A tap on the view reports clickType and value with the card's position. */
    protected void click(final Holder holder, int viewId, final int clickType, final Object value) {
        holder.itemView.findViewById(viewId).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardItemClick(getPosition(holder), clickType, value);
            }
        });
    }

    protected static void text(Holder holder, int viewId, CharSequence text) {
        ((TextView) holder.itemView.findViewById(viewId)).setText(text);
    }

    /** Cents as yuan with two decimals: 990 gives 9.90. */
    static String yuan(double cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
