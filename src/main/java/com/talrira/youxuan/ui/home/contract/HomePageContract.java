/*
 * Contract for the home page view, which gets one callback per fetch carrying the request option
 * used, a success flag, the section list and any StatusError; the view is an MvpView, so it plugs
 * into the presenter layer that delivers these results.
 */
package com.talrira.youxuan.ui.home.contract;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.android.presenter.v2.MvpView;
import com.talrira.youxuan.model.biz.SectionModel;
import com.net.daylily.http.error.StatusError;

import java.util.List;

public interface HomePageContract {

    interface View2 extends MvpView {
        void fetchHomePageResult(HTTP_REQUEST_OPTION mOption,
                                 boolean success,
                                 List<SectionModel> listData,
                                 StatusError error);
    }
}
