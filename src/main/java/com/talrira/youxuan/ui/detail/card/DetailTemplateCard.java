package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.DetailTemplateInfo;

/**
 * Detail card: a text block of the good's detail_info.
 */
public class DetailTemplateCard {

    private DetailTemplateInfo info;

    public DetailTemplateCard(DetailTemplateInfo info) {
        this.info = info;
    }

    public DetailTemplateInfo getInfo() {
        return info;
    }
}
