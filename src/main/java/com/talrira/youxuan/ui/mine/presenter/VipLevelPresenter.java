/*
 * Fetches the user's VIP level information and passes the result, with the caller's option, to a
 * view given at construction. A null requester ends the fetch without any callback, and a null
 * model still reports success with null data. A failure reports false and then goes to
 * ErrorHandler, and onDestroy clears the view so later results are dropped.
 */
package com.talrira.youxuan.ui.mine.presenter;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BaseHttpPresenter;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.model.user.VipLevelInfo;
import com.talrira.youxuan.model.user.VipLevelInfoModel;
import com.talrira.youxuan.ui.mine.view.VipLevelView;
import com.talrira.youxuan.toast.ErrorHandler;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

/**
 * "我的会员等级及会员权限"界面Presenter
 */
public class VipLevelPresenter extends BaseHttpPresenter {

    private VipLevelView view;

    /**
     * The view may be null; every callback checks it before use.
     */
    public VipLevelPresenter(VipLevelView view) {
        this.view = view;
    }

    /**
     * 查询会员等级及权限
     *
     * @param option
     */
    public void fetchVipLevelInfo(HTTP_REQUEST_OPTION option) {
        DaylilyRequest request = OssRequestFactory.getVipLevelInfoRequest();
        DataModelParser parser = new DataModelParser(VipLevelInfoModel.class);
        // Without a requester the method returns and the view is never told.
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                VipLevelInfoModel model = (VipLevelInfoModel) response;
                // data starts as null, so the branch without a model sends the same success call
                // with null data.
                VipLevelInfo data = null;
                if (model != null) {
                    data = model.getData();
                    if (view != null) {
                        // Argument order here is success flag, data, option, then null, which
                        // differs from MinePresenter's callbacks where option comes first.
                        view.onUserVipInfoReturn(true, data, option, null);
                    }
                } else {
                    if (view != null) {
                        view.onUserVipInfoReturn(true, data, option, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError error) {
                if (view != null) {
                    // Failure passes false and null data, then hands the error to ErrorHandler.
                    view.onUserVipInfoReturn(false, null, option, null);
                }
                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    @Override
    public void onDestroy() {
        // Only the view is cleared here; later results are skipped by the null checks, and a
        // failure still reaches ErrorHandler.
        if (view != null) {
            view = null;
        }
    }
}
