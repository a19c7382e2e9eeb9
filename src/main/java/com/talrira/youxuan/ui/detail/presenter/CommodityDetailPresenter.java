/*
 * Requests one good by spu id through the inherited request manager and parses the reply as
 * CommodityDetailDataModel. It reports the outcome to the attached view, passing back the caller's
 * option. attachView must come before requestDetail for the result to reach a view. onDestroy
 * cancels pending requests and detaches the view.
 */
package com.talrira.youxuan.ui.detail.presenter;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.CommodityDetailDataModel;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.ui.detail.callback.CommodityDetailCallbacks;
import com.talrira.youxuan.ui.home.presenter.HomeRequestFactory;

/**
 * Loads one good for the detail page and hands it to the view.
 */
public class CommodityDetailPresenter extends BasePresenter {

    private CommodityDetailCallbacks.CommodityDetailView view;

    public void attachView(CommodityDetailCallbacks.CommodityDetailView view) {
        this.view = view;
    }

    public void requestDetail(final HTTP_REQUEST_OPTION option, long spuId) {
        // With no request manager, nothing is sent and the view is never called back.
        if (requestManager == null) {
            return;
        }
        requestManager.startDataRequestAsync(HomeRequestFactory.getCommodityDetailRequest(spuId), new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                // A null payload still counts as a success, reported with a null good.
                GoodModel good = data == null ? null : ((CommodityDetailDataModel) data).getData();
                if (view != null) {
                    view.fetchCommodityDetailResult(option, true, good, null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (view != null) {
                    view.fetchCommodityDetailResult(option, false, null, error);
                }
            }
        }, new DataModelParser(CommodityDetailDataModel.class));
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        // The view is detached after cancelling, so a callback that still arrives finds a null
        // view and is dropped.
        view = null;
    }
}
