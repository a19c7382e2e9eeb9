/*
 * Declares the topic page contract: an MvpView that is told the result of a topic page fetch. The
 * request option it was started with is handed back along with the result.
 */
package com.talrira.youxuan.ui.topic.contract;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.android.presenter.v2.MvpView;
import com.talrira.youxuan.model.biz.TopicModel;

public interface TopicContract {

    interface TopicPageView extends MvpView {
        void fetchTopicPageResult(HTTP_REQUEST_OPTION option, boolean isSuccess, TopicModel topicModel, StatusError error);
    }
}
