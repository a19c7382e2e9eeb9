/*
 * Requests pages of materials through the inherited requestManager and hands each answer to the
 * attached MomentsListView. The caller's option is passed back unchanged, so the view can tell
 * which load answered. loadMaterials is loadGoodMaterials with spuId 0. onDestroy cancels pending
 * requests and drops the view.
 */
package com.talrira.youxuan.ui.moments.presenter;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.ui.home.presenter.HomeRequestFactory;
import com.talrira.youxuan.ui.moments.presenter.view.MomentsListView;

/**
 * Loads pages of promotional materials, of all goods or of one good.
 */
public class MomentsPresenter extends BasePresenter {

    private MomentsListView view;

    /**
     * Returns this, so attaching can be chained after construction.
     */
    public MomentsPresenter attachView(MomentsListView view) {
        this.view = view;
        return this;
    }

    public void loadMaterials(HTTP_REQUEST_OPTION option, int offset, int pageSize) {
        // Passes spuId 0 into the same request.
        loadGoodMaterials(option, 0, offset, pageSize);
    }

    public void loadGoodMaterials(final HTTP_REQUEST_OPTION option, long spuId, int offset, int pageSize) {
        // Without a request manager the call does nothing, and the view gets no answer at all.
        if (requestManager == null) {
            return;
        }
        requestManager.startDataRequestAsync(HomeRequestFactory.getMaterialsRequest(spuId, offset, pageSize), new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (view != null) {
                    // A null parsed answer still counts as success and arrives as a null list.
                    view.onMomentsMeterialListResult(option, true, data == null ? null : ((MaterialListDataModel) data).getData(), null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (view != null) {
                    view.onMomentsMeterialListResult(option, false, null, error);
                }
            }
        }, new DataModelParser(MaterialListDataModel.class));
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled and the view cleared, so a late answer cannot reach a destroyed
        // screen; the null checks in the callbacks cover any answer that still arrives.
        cancelRequests();
        view = null;
    }
}
