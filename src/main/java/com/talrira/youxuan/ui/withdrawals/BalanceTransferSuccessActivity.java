/*
 * Shows the result of a completed transfer from a TransferResultBean received as the "EXTRA_INFO"
 * extra. The title names Alipay or WeChat depending on the bean's transfer method, and the amount
 * is divided by 100 before display. Both iv_close and tv_ensure close the screen, and onCreate
 * runs initParam, initView and initListener in that order because initView reads the bean that
 * initParam loads.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.pay.PayMethod;
import com.talrira.youxuan.model.pay.TransferResultBean;
import com.talrira.youxuan.widget.activity.BaseActivity;

public class BalanceTransferSuccessActivity extends BaseActivity{

    private static String TAG = "BalanceTransferSuccessActivity";

    @BindView(R.id.iv_close)
    public ImageView mIvClose;

    @BindView(R.id.tv_name_title)
    public TextView mTvNameTitle;

    @BindView(R.id.tv_nick_name)
    TextView tvNickName;

    @BindView(R.id.tv_transfer_money)
    public TextView mTvTransferMoney;

    @BindView(R.id.tv_ensure)
    public TextView mTvEnsure;


    /**
     * Filled by initParam from the intent; initView reads its method, description and amount.
     */
    private TransferResultBean mResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_success);
        ButterKnife.bind(this);

        initParam();
        initView();
        initListener();

    }

    @Override
    protected void initParam() {
        Intent intent = getIntent();
        // Without an intent the user sees a param_exception toast and the activity is asked to
        // finish.
        if(intent!=null){
            mResultBean = intent.getParcelableExtra("EXTRA_INFO");
        }else{
            ToastUtils2.show(this,R.string.param_exception);
            finish();
        }
    }

    @Override
    protected void initView() {
        ViewUtils.setVisibility(mTvNameTitle, 0);
        // Only the Alipay name selects the Alipay title; any other value, including null, shows
        // the WeChat title.
        if(PayMethod.ALIPAY.getName().equals(mResultBean.getTransfer_method())){
            mTvNameTitle.setText(R.string.transfer_to_ali);
        }else{
            mTvNameTitle.setText(R.string.transfer_to_wx);
        }
        tvNickName.setText(mResultBean.getDescription());
        // The amount is divided by 100.0 to 2 decimal places and inserted into
        // transfer_amount_format, so 5000 becomes 50.00 in that string.
        mTvTransferMoney.setText(getString(R.string.transfer_amount_format, ArithUtils.divString(mResultBean.getAmount(),100.0,2)));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Both ids lead to finish; the id check keeps any other view that reaches this method from
     * closing the screen.
     */
    @OnClick({R.id.iv_close, R.id.tv_ensure})
    public void onViewClicked(View view) {
        final int vwId = view.getId();
        if(vwId == R.id.iv_close || vwId == R.id.tv_ensure){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
