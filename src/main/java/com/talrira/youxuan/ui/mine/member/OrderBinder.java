/*
 * Binds an OrderCard to card_mine_order. It shows today's and this month's order counts and the
 * month's remaining orders, each 0 while the profile is null, and wires the title and all-orders
 * taps to click types 4 and 9 with no value.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.ProfileInfoModel;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/** Today's and this month's orders. Taps: the title 4 (member orders), "all orders" 9 (web page). */
public class OrderBinder extends ClickCardBinder<OrderCard> {

    public OrderBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_order, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull OrderCard item) {
        ProfileInfoModel m = item.getModel();
        text(holder, R.id.tv_today_order_count, String.valueOf(m == null ? 0 : m.getToday_order_count()));
        text(holder, R.id.tv_month_order_count, String.valueOf(m == null ? 0 : m.getMonth_order_count()));
        text(holder, R.id.tv_month_order_left, String.valueOf(m == null ? 0 : m.getMonth_order_left()));
        // Listeners are set again on every bind, so a recycled view reports through this binder's
        // listener.
        click(holder, R.id.tv_order_title, 4, null);
        click(holder, R.id.tv_all_orders, 9, null);
    }
}
