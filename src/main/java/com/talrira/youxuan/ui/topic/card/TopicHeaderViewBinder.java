/*
 * Multitype binder for the topic header. It inflates item_topic_header, keeps the picture view in
 * the holder, and on each bind loads the topic's picture URL into that view with Glide.
 */
package com.talrira.youxuan.ui.topic.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows the topic's picture across the width of the list.
 */
public class TopicHeaderViewBinder extends ItemViewBinder<TopicHeaderItem, TopicHeaderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_topic_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicHeaderItem item) {
        // The item's topic must be non-null, since getTopic is dereferenced without a check.
        Glide.with(holder.picture.getContext()).load(item.getTopic().getPicture_url()).into(holder.picture);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, not on every bind.
            picture = itemView.findViewById(R.id.iv_picture);
        }
    }
}
