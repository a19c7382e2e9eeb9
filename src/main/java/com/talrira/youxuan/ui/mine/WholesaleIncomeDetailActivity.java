/*
 * Loads one wholesale order's detail by mOrderSn through the inherited presenter, and skips the
 * request when no presenter has been injected.
 */
package com.talrira.youxuan.ui.mine;

import com.talrira.http.api.HTTP_REQUEST_OPTION;

public class WholesaleIncomeDetailActivity extends OrderIncomeDetailActivity {

    private static final String TAG = "WholesaleIncomeDetailActivity";

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {

        if(mMineProfileInfoPresenter == null){
            return;
        }

        updateViewStateAndOffset(option);

        mMineProfileInfoPresenter.fetchOrderMemberDetailById(option, mOrderSn);
    }
}
