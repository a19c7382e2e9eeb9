package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.DetailTemplateInfo;

/**
 * Detail card: an image block of the good's detail_info.
 */
public class DetailImageCard {

    private DetailTemplateInfo info;

    public DetailImageCard(DetailTemplateInfo info) {
        this.info = info;
    }

    public DetailTemplateInfo getInfo() {
        return info;
    }
}
