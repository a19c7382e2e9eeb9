/*
 * Groups the data of one home page section. The setters keep the lists and shelf they are given,
 * and the getters hand back those same references, so changing a returned list changes the
 * section.
 */
package com.talrira.youxuan.model.biz;

import java.util.List;

/**
 * One section of the home page. content_type 1 is a goods shelf, 2 and 3 carry promotions
 * (banners) and navigators.
 */
public class SectionModel {

    /**
     * Defaults to 0 until set, a value the class comment gives no meaning to.
     */
    private int content_type;
    private List<PromotionModel> promotions;
    private List<NavigatorModel> navigators;
    private ShelveModel shelve;

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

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

    public ShelveModel getShelve() {
        return shelve;
    }

    public void setShelve(ShelveModel shelve) {
        this.shelve = shelve;
    }
}
