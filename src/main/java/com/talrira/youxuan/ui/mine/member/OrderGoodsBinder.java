/*
 * Renders one GoodItem as an order goods row. The row has a cover image, name, price, forecast
 * income, delivery status with sign time, refund details and, for selected items, final income.
 * Once a good is present, bind sets the visibility of the receive-time, refund and final sections
 * in every branch, so a recycled view does not carry over another good's layout. Amounts from the
 * GoodModel go through ArithUtils with divisor 100.00 and scale argument 2 before being placed in
 * string formats. The wrapper's index picks the price format, and its selected flag controls the
 * final income section.
 */
package com.talrira.youxuan.ui.mine.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.ScreenUtils;
import com.android.sdk.common.toolbox.TimeUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.RoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class OrderGoodsBinder extends ItemViewBinder<GoodItem, OrderGoodsBinder.OrderGoodsViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull OrderGoodsViewHolder holder, @NonNull GoodItem item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected OrderGoodsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected OrderGoodsViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_member_order_deatil_goods_info, parent, false);
        return new OrderGoodsViewHolder(root);
    }

    protected void bindHolder(@NonNull OrderGoodsViewHolder holder, @NonNull GoodItem item) {
        holder.bind(item);
    }



    static class OrderGoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Recomputed on every bind that has an image and used only as the requested image size.
         */
        private int imageWidth;
        private int imageHeight;

        private RoundImageView coverImage;
        private TextView goodsNameText;
        private TextView couponPriceText;
        private TextView forecastIncomeText;
        private ConstraintLayout receiveTimeLayout;
        private TextView receiveTimeText;
        private LinearLayout refundLayout;
        private TextView refundMoneyText;
        private TextView goodsStatusText;
        private TextView refundTimeText;
        private LinearLayout finalLayout;
        private TextView finalIncomeText;

        OrderGoodsViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.riv_goods_cover);
            goodsNameText = itemView.findViewById(R.id.tv_goods_name);
            couponPriceText = itemView.findViewById(R.id.tv_coupon_price);
            forecastIncomeText = itemView.findViewById(R.id.tv_forecast_income);
            receiveTimeText = itemView.findViewById(R.id.tv_receive_goods_time);
            refundLayout = itemView.findViewById(R.id.ll_refund_money);
            refundMoneyText = itemView.findViewById(R.id.tv_refund_money);
            goodsStatusText = itemView.findViewById(R.id.tv_goods_status);
            refundTimeText = itemView.findViewById(R.id.tv_refund_money_time);
            finalLayout = itemView.findViewById(R.id.ll_final_container);
            finalIncomeText = itemView.findViewById(R.id.tv_final_income);
            receiveTimeLayout = itemView.findViewById(R.id.cl_receive_goods_time);
        }

        public void bind(GoodItem item) {
            GoodModel good = item.getGood();
            boolean isSelected = item.isSelected();
            // A null good returns before any view is touched, so every section keeps its previous
            // content and visibility.
            if (good == null) {
                return;
            }
            Context context = itemView.getContext();

            // Without an image, the cover view is cleared.
            if (good.getImage() != null) {
                // The requested size is a square one third of the screen width: a 1080 px wide
                // screen gives 360 by 360, loaded as a THUMB image.
                imageWidth = ScreenUtils.getScreenWidth(context) / 3;
                imageHeight = imageWidth;
                MxImageUtils.displayImageWithSize(coverImage, good.getImage().getUrl(),imageWidth,imageHeight, MxImageUtils.IMAGE_TYPE.THUMB);
            } else {
                coverImage.setImageDrawable(null);
            }

            goodsNameText.setText(good.getName());

            // Index 2 selects the group-buy price format; any other index uses
            // transfer_arrival_amount_format. Both show the price divided by 100, so 1990 becomes
            // 19.9 in value.
            if(item.getIndex() == 2) {
                couponPriceText.setText(context.getString(R.string.price_format_group_buy,String.valueOf(ArithUtils.div(good.getPrice(),100.00,2))));
            } else {
                couponPriceText.setText(context.getString(R.string.transfer_arrival_amount_format,String.valueOf(ArithUtils.div(good.getPrice(),100.00,2))));
            }

            // Forecast income always uses the plain amount format, whatever the index.
            forecastIncomeText.setText(context.getString(R.string.transfer_arrival_amount_format,String.valueOf(ArithUtils.div(good.getIncome(),100.00,2))));

            // Status 3 shows the has-send label and hides the receive-time row. Status 4 shows the
            // row with the formatted sign time and the has-received label. Any other value hides
            // the row and shows no-send.
            if (good.getDeliver_status() == 3) {
                goodsStatusText.setText(R.string.spu_state_has_send);
                ViewUtils.setVisibility(receiveTimeLayout, View.GONE);
            } else if(good.getDeliver_status() == 4) {
                ViewUtils.setVisibility(receiveTimeLayout, View.VISIBLE);
                receiveTimeText.setText(TimeUtils.formatTime(good.getSign_time()));
                goodsStatusText.setText(R.string.spu_state_has_received);
            } else {
                ViewUtils.setVisibility(receiveTimeLayout, View.GONE);
                goodsStatusText.setText(R.string.spu_state_no_send);
            }

            // Only refund status 1 shows the refund amount and its formatted time; every other
            // value hides the whole refund section.
            if(good.getRefund_status() == 1) {
                ViewUtils.setVisibility(refundLayout, View.VISIBLE);
                refundMoneyText.setText(context.getString(R.string.transfer_arrival_amount_format,String.valueOf(ArithUtils.div(good.getRefund_money(),100.00,2))));
                refundTimeText.setText(TimeUtils.formatTime(good.getRefund_time()));
            } else {
                ViewUtils.setVisibility(refundLayout, View.GONE);
            }

            // The final income row depends on the wrapper's selected flag, not on any field of the
            // good.
            if(isSelected) {
                ViewUtils.setVisibility(finalLayout, View.VISIBLE);
                finalIncomeText.setText(context.getString(R.string.transfer_arrival_amount_format,String.valueOf(ArithUtils.div(good.getFinal_income(),100.00,2))));
            } else {
                ViewUtils.setVisibility(finalLayout, View.GONE);
            }
        }
    }
}
