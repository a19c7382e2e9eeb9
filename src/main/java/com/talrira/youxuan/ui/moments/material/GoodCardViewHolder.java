/*
 * Renders one good from a material as a card with thumbnail, name, price and earning, and reports
 * taps to a MaterialClickListener. Because holders are recycled, bind either fills every field or
 * clears them all and drops the click listener.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DisplayUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;
import com.talrira.youxuan.widget.image.MxImageUtils;

public class GoodCardViewHolder extends RecyclerView.ViewHolder {
    private ImageView cover;
    private TextView name;
    private TextView price;
    private TextView earning;
    /**
     * Thumbnail edge in pixels, 60dp. It is computed on the first full bind and reused for every
     * later bind of this holder.
     */
    private int imageSize;

    GoodCardViewHolder(View view) {
        super(view);
        cover = (ImageView) view.findViewById(R.id.iv_cover);
        name = (TextView) view.findViewById(R.id.tv_name);
        price = (TextView) view.findViewById(R.id.tv_price);
        earning = (TextView) view.findViewById(R.id.tv_earning);
    }

    public void bind(final GoodCardItem item, final MaterialClickListener listener) {
        // A missing item, material or good clears the recycled holder's previous name, price,
        // image and click listener, then returns early.
        if (null == item || null == item.getMaterial() || null == item.getMaterial().getGood()) {
            name.setText(null);
            price.setText(null);
            earning.setText(null);
            cover.setImageDrawable(null);
            itemView.setOnClickListener(null);
            return;
        }

        if (imageSize <= 0) {
            imageSize = DisplayUtils.dip2px(itemView.getContext(), 60f);
        }

        // With no cover image, the previous image is cleared from the recycled view.
        if (null != item.getMaterial().getGood().getCover_image()) {
            // The thumbnail is requested at the fixed square imageSize whatever the source
            // dimensions are.
            MxImageUtils.loadImage(cover, item.getMaterial().getGood().getCover_image().getUrl(), imageSize, imageSize, MxImageUtils.IMAGE_TYPE.THUMB);
        } else {
            cover.setImageDrawable(null);
        }
        name.setText(item.getMaterial().getGood().getName());
        // Price and vip_income are passed through ArithUtils.divString with divisor 100 and scale
        // 2 before being inserted into their format strings.
        price.setText(itemView.getContext().getString(R.string.couponed_price_format, ArithUtils.divString(item
                .getMaterial().getGood().getPrice(), 100d, 2)));
        earning.setText(itemView.getContext().getString(R.string.earning_format, ArithUtils.divString(item.getMaterial().getGood().getVip_income(), 100d, 2)));

        // A fresh listener on each bind replaces the previous item's listener. getAdapterPosition
        // is read at tap time, so it reflects later moves and is RecyclerView.NO_POSITION if the
        // row has been removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener && item.getMaterial() != null) {
                    listener.onClickGoodInfo(item.getMaterial(), item.getMaterial().getGood(), getAdapterPosition());
                }
            }
        });
    }
}
