/*
 * Callback pair through which a commodity item reports a plain click or a share click, each with
 * its GoodModel.
 */
package com.talrira.youxuan.ui.home.contract;

import com.talrira.youxuan.model.biz.GoodModel;

public interface CommodityClickListener {

    interface CommodityItemCallback {
        void onClickCommodityItemCallBack(GoodModel goodsModel);

        void onClickShareCommodityItemCallBack(GoodModel goodsModel);
    }
}
