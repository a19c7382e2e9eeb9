/*
 * Holds the two callback contracts of the detail page. One receives the outcome of a detail load.
 * The other receives a tap on the SKU row, together with the good.
 */
package com.talrira.youxuan.ui.detail.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Callbacks of the commodity detail page.
 */
public interface CommodityDetailCallbacks {

    interface CommodityDetailView {
        /**
         * The presenter passes the good with a null error on success, and a null good with the
         * error on failure; option is passed back as the caller sent it.
         */
        void fetchCommodityDetailResult(HTTP_REQUEST_OPTION option, boolean isSuccess, GoodModel goodModel, StatusError error);
    }

    interface SkuOptionListener {
        void onClickSkuOptionsItemCallBack(GoodModel goodModel);
    }
}
