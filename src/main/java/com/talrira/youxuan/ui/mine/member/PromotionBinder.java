/*
 * Binds a PromotionCard by setting the banner image from the card's drawable resource. Its tap
 * goes to a PromotionCallback rather than to a CardItemClickListener.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.mine.view.MineProfileView;

/** An image banner; a tap goes to the callback. */
public class PromotionBinder extends ClickCardBinder<PromotionCard> {
    private final MineProfileView.PromotionCallback callback;

    public PromotionBinder(MineProfileView.PromotionCallback callback) {
        // No item click listener is passed up, because this binder handles the tap itself through
        // the callback.
        super(R.layout.card_mine_promo, null);
        this.callback = callback;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull PromotionCard item) {
        ImageView image = holder.itemView.findViewById(R.id.iv_promo);
        image.setImageResource(item.getImageRes());
        // With a null callback the tap does nothing, so the banner can be shown without a handler.
        image.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickPromotionItemCallBack();
            }
        });
    }
}
