/*
 * Serves as the multitype binder for CouponHeaderItem, inflating card_mine_coupon_header as the
 * gap above a coupon row. The item holds no data, so binding changes nothing on the inflated view.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

/** Shows a CouponHeaderItem: a row of fixed look. */
public class CouponHeaderBinder extends ItemViewBinder<CouponHeaderItem, CouponHeaderBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(inflater.inflate(R.layout.card_mine_coupon_header, parent, false));
    }

    /**
     * Left empty, since every header row looks the same.
     */
    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull CouponHeaderItem item) {
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
