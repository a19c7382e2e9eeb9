/*
 * Binds a CouponItem to card_mine_coupon_item. It shows the code, maps type 1 and 2 to the
 * unreceived and received labels and any other type to expired, and sends taps straight to the
 * CouponListView rather than through a card listener.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.view.View;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.CouponModel;
import com.talrira.youxuan.ui.mine.view.CouponListView;

/**
 * A coupon row: its code and state. Only an unreceived coupon (type 1) has the share button; a
 * tap on the row goes to the list view.
 */
public class CouponItemBinder extends ClickCardBinder<CouponItem> {
    private final CouponListView view;

    public CouponItemBinder(CouponListView view) {
        // The card listener is null because taps go to view directly.
        super(R.layout.card_mine_coupon_item, null);
        this.view = view;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull CouponItem item) {
        final CouponModel coupon = item.getCoupon();
        text(holder, R.id.tv_coupon_code, coupon == null || coupon.getCode() == null ? "" : coupon.getCode());
        // Type 3, and any other value, falls through to the expired label.
        int state = item.getType() == 1 ? R.string.coupon_state_unreceived
                : item.getType() == 2 ? R.string.coupon_state_received : R.string.coupon_state_expired;
        text(holder, R.id.tv_coupon_state, holder.itemView.getContext().getString(state));
        View share = holder.itemView.findViewById(R.id.tv_share);
        // Setting GONE for other types keeps a recycled row from still showing the button.
        share.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
        // The coupon, possibly null, is passed to the view unchanged.
        share.setOnClickListener(v -> view.onClickWeChatShare(coupon));
        holder.itemView.setOnClickListener(v -> view.onClickCouponInfoItemCallBack(coupon));
    }
}
