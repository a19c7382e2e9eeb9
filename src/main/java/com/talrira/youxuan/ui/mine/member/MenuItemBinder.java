/*
 * Binds a MenuItem to card_mine_menu_item with its title resource and count badge, and reports a
 * tap on the whole row to the listener with the row's adapter position and the item's click type.
 * The Holder looks up its two text views once at creation, so each bind only sets values and the
 * row's listener.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

/** A menu row: title and count badge; a tap reports the row's click type. */
public class MenuItemBinder extends ItemViewBinder<MenuItem, MenuItemBinder.Holder> {
    private final CardItemClickListener listener;

    public MenuItemBinder(CardItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.card_mine_menu_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final Holder holder, @NonNull final MenuItem item) {
        holder.title.setText(item.getTitleRes());
        // Only a count above 0 shows the badge, so both 0 and -1 hide it; the text is still set,
        // e.g. "-1", but stays invisible.
        holder.count.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
        holder.count.setText(String.valueOf(item.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing.
                if (listener != null) {
                    // The position is read when tapped rather than captured at bind, and the value
                    // argument is always null.
                    listener.onCardItemClick(getPosition(holder), item.getClickType(), null);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
