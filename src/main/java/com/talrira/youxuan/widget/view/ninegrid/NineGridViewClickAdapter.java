/*
 * Holds the media list behind a grid of pictures and, when a picture is tapped, passes its
 * position, the URL of every item and the items themselves to a listener set beforehand.
 */
package com.talrira.youxuan.widget.view.ninegrid;

import android.content.Context;

import com.talrira.youxuan.model.biz.WrapperMediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a NineGridView and what a tap on one of them does.
 */
public class NineGridViewClickAdapter {
    private final Context context;
    private final List<WrapperMediaModel> mediaModels;
    private INineGridViewListener listener;

    public NineGridViewClickAdapter(Context context, List<WrapperMediaModel> mediaModels) {
        this.context = context;
        // A null list becomes an empty one, so getMediaModels and the click loop never meet null.
        this.mediaModels = mediaModels == null ? new ArrayList<WrapperMediaModel>() : mediaModels;
    }

    public List<WrapperMediaModel> getMediaModels() {
        return mediaModels;
    }

    public void setINineGridViewListener(INineGridViewListener listener) {
        this.listener = listener;
    }

    void onImageItemClick(int position) {
        if (listener == null) {
            return;
        }
        // URLs keep the list order, so the same position indexes both lists.
        List<String> urls = new ArrayList<>();
        for (WrapperMediaModel model : mediaModels) {
            urls.add(model.getUrl());
        }
        listener.onImageItemClick(position, urls, mediaModels);
    }
}
