/*
 * Binds the share banner card. The card has no data, so binding only wires the banner image's tap
 * through the listener that was handed to the constructor.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/** The share banner: a tap reports 8 (mini-program code). */
public class PromoBinder extends ClickCardBinder<PromoCard> {

    public PromoBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_promo, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull PromoCard item) {
        // The item is not read here; each bind wires the same view with the same code.
        click(holder, R.id.iv_promo, 8, null);
    }
}
