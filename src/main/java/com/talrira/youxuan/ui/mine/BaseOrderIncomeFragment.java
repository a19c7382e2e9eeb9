/*
 * Fragment counterpart of BaseOrderIncomeActivity on BaseMultiTypeFragment, with the same flow.
 * mInfo starts at MxTimeUtils.getMonthStartDay() and ends now with type 0. Results are handed to
 * updatePageView. Card types 1 to 3 open a time picker with request code 4. An OK result replaces
 * the range, refreshes the time view, resets the offset and requests with OTHER. Differences from
 * the activity: the first DEFAULT request fires in onViewCreated, parseArgs always accepts, and
 * the intent is built from _mActivity.
 */
package com.talrira.youxuan.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.activity.fragment.BaseMultiTypeFragment;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.Calendar;

public abstract class BaseOrderIncomeFragment extends BaseMultiTypeFragment implements MineProfileView.BenefitOrderView,
        CardItemClickListener {

    protected int mCount;
    protected long mIncome;
    protected TimeSelectInfo mInfo;

    @Override
    protected boolean parseArgs() {
        // Always reports success, so this base needs no arguments.
        return true;
    }

    @Override
    public void initParam() {
        super.initParam();
        // mInfo is filled after the base parameters, ahead of the first request.
        initTime();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first DEFAULT request runs only once the view exists.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void fetchBenefitOrderResult(HTTP_REQUEST_OPTION requestOption, boolean success, Object info, StatusError error) {
        updatePageView(requestOption, success, info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed selections change the range; everything else is ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 4:
                TimeSelectInfo info = data.getParcelableExtra("EXTRA_INFO");
                if (info != null) {
                    mInfo = info;
                    // The time view is refreshed only once the adapter exists.
                    if (mMultiTypeAdapter != null) {
                        updateTimeView();
                    }
                    // For time type 1 the end is moved to now, so the selected range runs up to
                    // the moment of the request.
                    if (info.getTimeType() == 1) {
                        mInfo.setEndTime(Calendar.getInstance().getTimeInMillis());
                    }
                    // Resetting the offset makes the OTHER request start from the first page.
                    offset = 0;
                    startRequest(HTTP_REQUEST_OPTION.OTHER);
                }
                break;
            default:
                break;
        }
    }

    private void initTime() {
        mInfo = new TimeSelectInfo();
        mInfo.setStartTime(MxTimeUtils.getMonthStartDay());
        mInfo.setEndTime(Calendar.getInstance().getTimeInMillis());
        mInfo.setTimeType(0);
    }

    protected abstract void updateTimeView();

    @Override
    public void onCardItemClick(int position, int cardType, Object clickObj) {
        // Non-TimeSelectInfo payloads leave info null, which jumpTimeSelectActivity ignores.
        TimeSelectInfo info = null;
        if (clickObj instanceof TimeSelectInfo) {
            info = (TimeSelectInfo) clickObj;
        }
        // Types 1 and 3 both open with false and type 2 with true; other types are ignored.
        if (cardType == 3) {                                                                         // 跳转到选择时间
            jumpTimeSelectActivity(false, info);
        } else if (cardType == 1) {
            jumpTimeSelectActivity(false, info);
        } else if (cardType == 2) {
            jumpTimeSelectActivity(true, info);
        }
    }

    protected void jumpTimeSelectActivity(boolean isStartTime, TimeSelectInfo info) {
        if (info == null) return;
        info.setEndTime(isStartTime);
        // Uses _mActivity as the context, and code 4 matches onActivityResult.
        startActivityForResult(IntentFactory.timeSelectIntent(_mActivity, info), 4);
    }

}
