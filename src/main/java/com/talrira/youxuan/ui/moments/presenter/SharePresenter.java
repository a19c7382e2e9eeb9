/*
 * Requests the share mini-program code for a sku, good and material through requestManager, and
 * hands the result to the attached MinProCodeShareListener. onDestroy cancels the request and
 * drops the listener.
 */
package com.talrira.youxuan.ui.moments.presenter;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.share.ShareMinProCodeDataModel;
import com.talrira.youxuan.ui.home.presenter.HomeRequestFactory;
import com.talrira.youxuan.ui.moments.presenter.view.MinProCodeShareListener;

/**
 * Fetches the mini-program code that a good's poster carries.
 */
public class SharePresenter extends BasePresenter {

    private MinProCodeShareListener listener;

    /**
     * Returns this, so attaching can be chained after construction.
     */
    public SharePresenter attach(MinProCodeShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void fetchShareMinProCode(long skuId, long goodsId, long materialId) {
        // Without a request manager nothing is sent, and the listener is never called.
        if (requestManager == null) {
            return;
        }
        requestManager.startDataRequestAsync(HomeRequestFactory.getShareMinProCodeRequest(skuId, goodsId, materialId), new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (listener != null) {
                    // Success here is data != null, unlike MomentsPresenter, so an empty answer
                    // reaches the listener as a failure with a null error.
                    listener.onShareMinProCodeResult(data != null, data == null ? null : ((ShareMinProCodeDataModel) data).getData(), null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (listener != null) {
                    listener.onShareMinProCodeResult(false, null, error);
                }
            }
        }, new DataModelParser(ShareMinProCodeDataModel.class));
    }

    @Override
    public void onDestroy() {
        // The request is cancelled before the listener is dropped; the null checks above ignore
        // any answer that still arrives.
        cancelRequests();
        listener = null;
    }
}
