/*
 * Binds a promotion card into a banner pager and a row of navigator views, each hidden when its
 * list is empty. Both kinds of tap go to the single CardItemClickListener. Each report carries the
 * holder's adapter position, a card type constant telling banner from navigator, and the tapped
 * model.
 */
package com.talrira.youxuan.ui.home.card;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.NavigatorModel;
import com.talrira.youxuan.ui.bannerImage.BannerImageLoader;
import com.talrira.youxuan.ui.bannerImage.BannerPagerAdapter;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Promotion banners (card type 36) above a row of navigators (card type 37).
 */
public class PromotionBinder2 extends ItemViewBinder<PromotionCardUnit, PromotionBinder2.ViewHolder> {

    /**
     * The card type sent with a banner tap; CARD_NAVIGATOR below marks a navigator tap.
     */
    public static final int CARD_PROMOTION = 36;
    public static final int CARD_NAVIGATOR = 37;

    /**
     * May be null; taps are then dropped.
     */
    private CardItemClickListener listener;

    public PromotionBinder2(CardItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_home_promotion_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final PromotionCardUnit item) {
        if (CollectionUtils.isNotEmpty(item.getPromotions())) {
            holder.banner.setVisibility(View.VISIBLE);
            int width = holder.itemView.getResources().getDisplayMetrics().widthPixels;
            // Banners load at screen width by half of it: a 1080 px screen asks for 1080×540
            // images.
            holder.banner.setAdapter(new BannerPagerAdapter(item.getPromotions(), new BannerImageLoader(width, width / 2),
                    new BannerPagerAdapter.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(int position) {
                            if (listener != null) {
                                // getAdapterPosition is read at tap time, so it reflects the
                                // item's current place in the adapter, and RecyclerView returns
                                // NO_POSITION when the item has gone. position indexes the
                                // promotions list.
                                listener.onCardItemClick(holder.getAdapterPosition(), CARD_PROMOTION, item.getPromotions().get(position));
                            }
                        }
                    }));
        } else {
            holder.banner.setVisibility(View.GONE);
        }

        // The navigator views are rebuilt on each bind; without this removal, a recycled holder
        // would gain a second set.
        holder.navigators.removeAllViews();
        List<NavigatorModel> navigators = item.getNavigators();
        if (CollectionUtils.isEmpty(navigators)) {
            holder.navigators.setVisibility(View.GONE);
            // The early return skips only the navigator part, since the banner part is already set
            // above.
            return;
        }
        holder.navigators.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final NavigatorModel navigator : navigators) {
            // Inflated against the row to get its layout params but not attached there; addView
            // below attaches it.
            View view = inflater.inflate(R.layout.item_home_navigator, holder.navigators, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // navigator is final, so each listener reports its own model.
                        listener.onCardItemClick(holder.getAdapterPosition(), CARD_NAVIGATOR, navigator);
                    }
                }
            });
            holder.navigators.addView(view);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewPager banner;
        LinearLayout navigators;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.vp_banner);
            navigators = itemView.findViewById(R.id.ll_navigators);
        }
    }
}
