/*
 * Fills the title block. Price, original price and earning come from the selected SKU when there
 * is one, and otherwise from the good. The name always comes from the good. Each amount is divided
 * by 100 and shown with two decimals.
 */
package com.talrira.youxuan.ui.detail.card;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.SkuModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Name, price, original price and earning of the good, or of its selected SKU when one is chosen.
 */
public class TitleBinder extends ItemViewBinder<TitleCard, TitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_detail_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleCard item) {
        GoodModel good = item.getGood();
        SkuModel sku = good.getSelectSkuInfo();
        // All three amounts follow the same sku test, so SKU and good values are never mixed
        // within the block.
        long price = sku != null ? sku.getPrice() : good.getPrice();
        long originalPrice = sku != null ? sku.getOriginal_price() : good.getOriginal_price();
        long income = sku != null ? sku.getVip_income() : good.getVip_income();
        Context context = holder.itemView.getContext();
        holder.name.setText(good.getName());
        // The amount goes through ArithUtils.divString with divisor 100 at 2 places before
        // formatting, so 1990 reads as 19.90.
        holder.price.setText(context.getString(R.string.price_format, ArithUtils.divString(price, 100d, 2)));
        holder.originalPrice.setText(context.getString(R.string.ori_price_format, ArithUtils.divString(originalPrice, 100d, 2)));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // original price is drawn crossed out.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price shows only when it is above the price: 2990 against 1990 shows it,
        // while an equal or lower value hides it.
        holder.originalPrice.setVisibility(originalPrice > price ? View.VISIBLE : View.GONE);
        holder.earning.setText(context.getString(R.string.earning_format, ArithUtils.divString(income, 100d, 2)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView originalPrice;
        TextView earning;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            originalPrice = itemView.findViewById(R.id.tv_ori_price);
            earning = itemView.findViewById(R.id.tv_earning);
        }
    }
}
