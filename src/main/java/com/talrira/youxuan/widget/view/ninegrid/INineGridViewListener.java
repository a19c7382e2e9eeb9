package com.talrira.youxuan.widget.view.ninegrid;

import com.talrira.youxuan.model.biz.WrapperMediaModel;

import java.util.List;

/**
 * A tap on a picture of a NineGridView: its position, all pictures' URLs and their models.
 */
public interface INineGridViewListener {
    void onImageItemClick(int pos, List<String> imageUrlList, List<WrapperMediaModel> mediaModels);
}
