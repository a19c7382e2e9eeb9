/*
 * Fetches one page of a topic's goods by id, offset and size through requestManager. The parsed
 * TopicModel and the caller's option go to the attached TopicPageView. onDestroy cancels requests
 * and drops the view.
 */
package com.talrira.youxuan.ui.topic.presenter;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.TopicDataModel;
import com.talrira.youxuan.ui.home.presenter.HomeRequestFactory;
import com.talrira.youxuan.ui.topic.contract.TopicContract;

/**
 * Loads one page of a topic's goods.
 */
public class TopicPresenter extends BasePresenter {

    private TopicContract.TopicPageView view;

    /**
     * Unlike the moments presenters, attachView returns nothing, so it cannot be chained.
     */
    public void attachView(TopicContract.TopicPageView view) {
        this.view = view;
    }

    public void fetchTopicPage(final HTTP_REQUEST_OPTION option, long topicId, int offset, int size) {
        // Without a request manager the call does nothing, and the view gets no answer.
        if (requestManager == null) {
            return;
        }
        requestManager.startDataRequestAsync(HomeRequestFactory.getTopicRequest(topicId, offset, size), new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (view != null) {
                    // A null parsed answer still counts as success and arrives as a null
                    // TopicModel.
                    view.fetchTopicPageResult(option, true, data == null ? null : ((TopicDataModel) data).getData(), null);
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (view != null) {
                    view.fetchTopicPageResult(option, false, null, error);
                }
            }
        }, new DataModelParser(TopicDataModel.class));
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before the view is dropped; the null checks above ignore any late
        // answer.
        cancelRequests();
        view = null;
    }
}
