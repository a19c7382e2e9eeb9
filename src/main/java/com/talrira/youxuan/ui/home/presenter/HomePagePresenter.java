/*
 * Loads the home page sections asynchronously through the inherited request manager, parses the
 * answer as a HomeAppDataModel and passes its data to the attached view with the caller's request
 * option. setView must come before fetchHomePage for a result to reach anyone. onDestroy cancels
 * pending requests and drops the view, so a late callback finds no view.
 */
package com.talrira.youxuan.ui.home.presenter;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.HomeAppDataModel;
import com.talrira.youxuan.ui.home.contract.HomePageContract;

/**
 * Fetches the home page sections and reports them to the view.
 */
public class HomePagePresenter extends BasePresenter {

    private HomePageContract.View2 view;

    public void setView(HomePageContract.View2 view) {
        this.view = view;
    }

    public void fetchHomePage(final HTTP_REQUEST_OPTION option) {
        // Without a request manager the fetch is skipped and the view gets no callback at all.
        if (requestManager == null) {
            return;
        }
        requestManager.startDataRequestAsync(HomeRequestFactory.getHomePageRequest(), new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (view != null) {
                    // A null answer reaches the view as success with null data, not as a failure.
                    view.fetchHomePageResult(option, true, data == null ? null : ((HomeAppDataModel) data).getData(), null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (view != null) {
                    view.fetchHomePageResult(option, false, null, error);
                }
            }
        }, new DataModelParser(HomeAppDataModel.class));
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }
}
