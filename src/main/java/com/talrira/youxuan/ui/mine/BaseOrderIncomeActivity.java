/*
 * Abstract activity for order or income pages built on BaseMultiTypeActivity. It holds a
 * TimeSelectInfo range, starting at MxTimeUtils.getMonthStartDay() and ending now with type 0, and
 * issues a DEFAULT request on create. Results go straight to updatePageView. Card clicks open a
 * time-selection screen with request code 4. On an OK result the activity stores the returned
 * range, refreshes the time view if the adapter exists, resets the offset and requests with OTHER.
 */
package com.talrira.youxuan.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.activity.BaseMultiTypeActivity;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.Calendar;

public abstract class BaseOrderIncomeActivity extends BaseMultiTypeActivity implements MineProfileView.BenefitOrderView,
        CardItemClickListener {
    private static final String TAG = BaseOrderIncomeActivity.class.getSimpleName();

    protected int mCount;
    protected long mIncome;
    protected TimeSelectInfo mInfo;

    @Override
    public void initParam() {
        super.initParam();
        // The default range is set after super.initParam, so mInfo is ready before any request
        // reads it.
        initTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load runs immediately after the base onCreate.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);

    }

    private void initTime() {
        mInfo = new TimeSelectInfo();
        mInfo.setStartTime(MxTimeUtils.getMonthStartDay());
        mInfo.setEndTime(Calendar.getInstance().getTimeInMillis());
        mInfo.setTimeType(0);
    }

    @Override
    public void fetchBenefitOrderResult(HTTP_REQUEST_OPTION requestOption, boolean success, Object info, StatusError error) {
        updatePageView(requestOption, success, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection leaves the range and the list unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 4:
                // The returned info replaces mInfo entirely, including its time type.
                TimeSelectInfo info = data.getParcelableExtra("EXTRA_INFO");
                if (info != null) {
                    mInfo = info;
                    if (mMultiTypeAdapter != null) {
                        updateTimeView();
                    }
                    // For time type 1 the end is moved to the current moment, so the range always
                    // runs up to the time of the request.
                    if (info.getTimeType() == 1) {
                        mInfo.setEndTime(Calendar.getInstance().getTimeInMillis());
                    }
                    // Resetting the offset makes the OTHER request start from the first page of
                    // the new range.
                    offset = 0;
                    startRequest(HTTP_REQUEST_OPTION.OTHER);
                }
                break;
            default:
                break;
        }
    }

    protected abstract void updateTimeView();

    @Override
    public void onCardItemClick(int position, int cardType, Object clickObj) {
        TimeSelectInfo info = null;
        if (clickObj instanceof TimeSelectInfo) {
            info = (TimeSelectInfo) clickObj;
        }
        // Card types 1 and 3 open the picker with false and type 2 with true; any other type does
        // nothing.
        if (cardType == 3) {                                                                         // 跳转到选择时间
            jumpTimeSelectActivity(false, info);
        } else if (cardType == 1) {
            jumpTimeSelectActivity(false, info);
        } else if (cardType == 2) {
            jumpTimeSelectActivity(true, info);
        }
    }

    protected void jumpTimeSelectActivity(boolean isStartTime, TimeSelectInfo info) {
        // Clicks whose payload is not a TimeSelectInfo do nothing.
        if (info == null) return;
        // The boolean overload of setEndTime receives isStartTime before the info is put into the
        // intent.
        info.setEndTime(isStartTime);
        // Request code 4 matches the only case handled in onActivityResult.
        startActivityForResult(IntentFactory.timeSelectIntent(this, info), 4);
    }

}
