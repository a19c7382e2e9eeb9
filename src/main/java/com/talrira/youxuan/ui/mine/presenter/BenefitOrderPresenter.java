/*
 * Fetches one page of benefit order records over HTTP and reports the outcome to a
 * BenefitOrderView. loadBenefitOrders builds the request through OssRequestFactory and parses the
 * response into OrderDataModel. It passes the caller's option back unchanged, so the view can tell
 * which load a result belongs to. onDestroy cancels pending requests and drops the view, and each
 * callback checks the view for null before using it.
 */
package com.talrira.youxuan.ui.mine.presenter;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BaseHttpPresenter;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.model.biz.OrderDataModel;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

public class BenefitOrderPresenter extends BaseHttpPresenter {

    private MineProfileView.BenefitOrderView view;

    public BenefitOrderPresenter(MineProfileView.BenefitOrderView view) {
        this.view = view;
    }

    /**
     * 获取收益记录
     * @param start_time    开始时间
     * @param end_time      结束时间
     * @param page          页码
     * @param count         每页数量
     */
    public void loadBenefitOrders(final HTTP_REQUEST_OPTION option, long start_time, long end_time, int page, int count) {
        // Without a request manager nothing is sent and the view gets no callback at all.
        if (requestManager == null) return;

        DaylilyRequest request = OssRequestFactory.getBenefitOrdersRequest(start_time, end_time, page, count);
        DataModelParser parser = new DataModelParser(OrderDataModel.class);
        requestManager.startDataRequestAsync(request, new ResponseCallback(){
            @Override
            public void onSuccess(Object model, boolean isCache) {
                OrderDataModel orderModel = (OrderDataModel) model;
                // A null parsed model is still reported as success, only with null data, so the
                // view must accept a null list on success.
                if (orderModel != null) {
                    if(BenefitOrderPresenter.this.view != null)
                    BenefitOrderPresenter.this.view.fetchBenefitOrderResult(option,true, orderModel.getData(),null);
                } else {
                    if(BenefitOrderPresenter.this.view != null)
                    BenefitOrderPresenter.this.view.fetchBenefitOrderResult(option,true, null,null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                // The view is told of the failure before the error is passed to the shared
                // ErrorHandler.
                if(BenefitOrderPresenter.this.view != null)
                BenefitOrderPresenter.this.view.fetchBenefitOrderResult(option,false, null, null);
                ErrorHandler.handleError(error);
            }
        },parser);
    }


    @Override
    public void onDestroy() {
        // Requests are cancelled before the view is cleared; any callback that still arrives finds
        // a null view and skips the view update.
        cancelAllRequests();
        if(view != null){
            view = null;
        }
    }
}
