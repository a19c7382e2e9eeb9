/*
 * Holds one home card's promotion banners and navigator entries as two plain lists. Callers fill
 * them through the setters and read them back through the getters, and the lists are stored as
 * given, without checks.
 */
package com.talrira.youxuan.ui.home.card;

import com.talrira.youxuan.model.biz.NavigatorModel;
import com.talrira.youxuan.model.biz.PromotionModel;

import java.util.List;

/**
 * Home card holding the promotion banners and the navigator row of the promotion sections.
 */
public class PromotionCardUnit {

    /**
     * Null until setPromotions runs, and so is navigators until setNavigators runs.
     */
    private List<PromotionModel> promotions;
    private List<NavigatorModel> navigators;

    public List<PromotionModel> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<PromotionModel> promotions) {
        this.promotions = promotions;
    }

    public List<NavigatorModel> getNavigators() {
        return navigators;
    }

    public void setNavigators(List<NavigatorModel> navigators) {
        this.navigators = navigators;
    }
}
