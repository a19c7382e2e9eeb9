/*
 * Feeds a ViewPager with one full-size, center-cropped ImageView per item; the loader draws each
 * item, and taps are reported to the listener by page position. Each page uses its own view as its
 * key object, which isViewFromObject matches by identity and destroyItem removes from the
 * container.
 */
package com.talrira.youxuan.ui.bannerImage;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of banner images (PromotionModel or WrapperMediaModel items) drawn by a BannerImageLoader.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private final List<?> items;
    private final BannerImageLoader imageLoader;
    private final OnBannerClickListener listener;

    public BannerPagerAdapter(List<?> items, BannerImageLoader imageLoader, OnBannerClickListener listener) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The item is passed as it is, with no cast, so the loader receives whatever type the list
        // holds.
        imageLoader.displayImage(container.getContext(), items.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position that was fixed when this page was built.
                    listener.onBannerClick(position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
