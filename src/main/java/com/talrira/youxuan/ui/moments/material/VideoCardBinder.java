/*
 * Adapts VideoCardItem to VideoCardViewHolder for a MultiType list. onCreateViewHolder inflates
 * the video layout via createViewHolder, and onBindViewHolder hands each item and the
 * constructor's listener to the holder. Unlike the material binders, this one takes an
 * OnMaterialItemListener, which receives the cover tap.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.listener.OnMaterialItemListener;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCardBinder extends ItemViewBinder<VideoCardItem, VideoCardViewHolder> {

    /**
     * May be null. The holder checks it when the cover is tapped.
     */
    private OnMaterialItemListener listener;

    @Override
    protected void onBindViewHolder(@NonNull VideoCardViewHolder holder, @NonNull VideoCardItem item) {
        bindItem(holder, item);

    }

    @NonNull
    @Override
    protected VideoCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public VideoCardBinder(OnMaterialItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected VideoCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_promotional_material_video_info, parent, false);
        return new VideoCardViewHolder(itemView);
    }

    protected void bindItem(@NonNull VideoCardViewHolder holder, @NonNull VideoCardItem item) {
        holder.bind(item, listener);
    }

}
