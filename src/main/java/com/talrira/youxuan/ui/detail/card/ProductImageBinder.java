/*
 * Fills a square ViewPager, as tall as the screen is wide, with the good's images, each loaded at
 * that square size through BannerImageLoader. A tap on a page is forwarded to the fragment given
 * at construction, along with the good and the page index.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.bannerImage.BannerImageLoader;
import com.talrira.youxuan.ui.bannerImage.BannerPagerAdapter;
import com.talrira.youxuan.ui.detail.CommodityDetailFragment;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Square carousel of the good's images; a tap goes to the fragment's banner callback.
 */
public class ProductImageBinder extends ItemViewBinder<ProductImageCard, ProductImageBinder.ViewHolder> {

    /**
     * May be null; page taps are then ignored.
     */
    private CommodityDetailFragment fragment;

    public ProductImageBinder(CommodityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_detail_product_images, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProductImageCard item) {
        // The screen width in pixels serves as the pager height and as both target sizes of the
        // loader, so a 1080 px screen gives 1080×1080 pages.
        int width = holder.itemView.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = holder.pager.getLayoutParams();
        params.height = width;
        holder.pager.setLayoutParams(params);
        // A new adapter is set on every bind, so a recycled holder never keeps the pages of
        // another good. item.getGood() is not null-checked, so the card must carry a good.
        holder.pager.setAdapter(new BannerPagerAdapter(item.getGood().getImages(), new BannerImageLoader(width, width),
                new BannerPagerAdapter.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        if (fragment != null) {
                            // position is the page index within the good's images list.
                            fragment.onClickBannerItemCallBack(item.getGood(), position);
                        }
                    }
                }));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;

        ViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.vp_images);
        }
    }
}
