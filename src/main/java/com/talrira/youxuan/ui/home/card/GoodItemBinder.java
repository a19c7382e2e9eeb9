/*
 * Binds one good into a list card showing cover, name, recommend word, price and earning, with
 * amounts divided by 100 at two decimals. A row tap and a share-button tap both pass the good to
 * the single CommodityItemCallback given at construction, each to its own method.
 */
package com.talrira.youxuan.ui.home.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.ui.home.contract.CommodityClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Good card: cover, name, price, earning and a share button. A tap opens the good, the share
 * button shares it.
 */
public class GoodItemBinder extends ItemViewBinder<GoodModelCardUnit, GoodItemBinder.ViewHolder> {

    /**
     * May be null; both kinds of tap are then ignored.
     */
    private CommodityClickListener.CommodityItemCallback callback;

    public GoodItemBinder(CommodityClickListener.CommodityItemCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_home_good_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodModelCardUnit item) {
        final GoodModel good = item.getGood();
        // With no good, the holder is left as it was: no text is set and no listeners are
        // replaced.
        if (good == null) {
            return;
        }
        holder.name.setText(good.getName());
        holder.recommend.setText(good.getRecommend_word());
        holder.price.setText(holder.itemView.getContext().getString(R.string.price_format, ArithUtils.divString(good.getPrice(), 100d, 2)));
        holder.earning.setText(holder.itemView.getContext().getString(R.string.earning_format, ArithUtils.divString(good.getVip_income(), 100d, 2)));
        // The cover URL is loaded when there is a cover; otherwise the view is cleared, so a
        // recycled card does not show an earlier cover.
        if (good.getCover_image() != null) {
            Glide.with(holder.cover.getContext()).load(good.getCover_image().getUrl()).into(holder.cover);
        } else {
            Glide.with(holder.cover.getContext()).clear(holder.cover);
        }
        // Both listeners are replaced on each bind, so a recycled card reports the good it now
        // shows; good is final so that the anonymous listeners can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickCommodityItemCallBack(good);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickShareCommodityItemCallBack(good);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView recommend;
        TextView price;
        TextView earning;
        View share;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            recommend = itemView.findViewById(R.id.tv_recommend);
            price = itemView.findViewById(R.id.tv_price);
            earning = itemView.findViewById(R.id.tv_earning);
            // The share view is found by tv_share but held as a plain View, since only its click
            // is used.
            share = itemView.findViewById(R.id.tv_share);
        }
    }
}
