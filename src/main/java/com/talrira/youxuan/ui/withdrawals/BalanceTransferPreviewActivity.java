/*
 * Shows a transfer preview built from a TransferPercentageInfo received as the "EXTRA_INFO" extra.
 * The user picks WeChat or Alipay, authorizes with that platform, enters a verification code, and
 * the transfer request goes out. Tapping tv_transfer starts a WeChat login through LoginApi or an
 * Alipay auth through AlipayProcessor. onLoginSuccess stores the openid and onAuthResult stores
 * the user id, and both then open TransferAuthCodeSheet. onAuthCodeInputFinish hands both ids and
 * the code to WithdrawPresenter, and onTransferResultReturn opens the success screen. The shared
 * tradeType field, set by list selection, decides every branch, and initParam must run before
 * initView and initListener because they use the objects it creates.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.pay.PayMethod;
import com.talrira.youxuan.model.pay.PayMethodUIModel;
import com.talrira.youxuan.model.pay.TransferPercentageInfo;
import com.talrira.youxuan.model.pay.TransferResultBean;
import com.talrira.youxuan.share.sharesdk.login.LoginApi;
import com.talrira.youxuan.share.sharesdk.login.LoginCallback;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.withdrawals.adapter.PayMethodAdapter;
import com.talrira.youxuan.ui.withdrawals.callback.AuthResultListener;
import com.talrira.youxuan.ui.withdrawals.callback.TransferListener;
import com.talrira.youxuan.ui.withdrawals.presenter.WithdrawPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.listener.ItemClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance receives the callbacks from login, the auth-code sheet, Alipay auth, the presenter
 * and the method list; initListener and initParam register it with each source.
 */
public class BalanceTransferPreviewActivity extends BaseActivity implements LoginCallback, TransferAuthCodeSheet.AuthCodeInputListener ,AuthResultListener, TransferListener, ItemClickListener {

    private static final String TAG = "BalanceTransferPreviewActivity";

    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.tv_transfer_amount)
    public TextView tvTransferAmount;

    @BindView(R.id.tv_channel_fee)
    public TextView mTvChannelFee;

    @BindView(R.id.tv_tax_fee)
    public TextView mTvTaxFee;

    @BindView(R.id.rv_methods)
    public RecyclerView mRvMethods;

    @BindView(R.id.tv_transfer)
    public TextView mTvTransfer;

    @BindView(R.id.tv_arrival_money)
    public TextView mTvArrivalMoney;

    private LoginApi mLoginApi;

    private String mUserId;

    private String mOpenId;

    /**
     * Key read from the JSON map that the WeChat login returns in onLoginSuccess.
     */
    private final String KEY_OPENID = "openid";

    //    保存上一次点击item对应的位置
    protected int mSelectedMethodPos;

    private PayMethodAdapter mTransferMethodAdapter;

    private WithdrawPresenter mPresenter;

    /**
     * Name of the selected pay method, compared against PayMethod names; it starts as WeChat and
     * changes only in onAdapterItemClick.
     */
    private String tradeType ;

    private AlipayProcessor mAlipayProcessor;

    private TransferPercentageInfo transferPercentageInfo;

    private TransferAuthCodeSheet mTransferAuthCodeSheet;

    /**
     * Counts down AUTH_CODE_MAX_SEC seconds in 1000 ms ticks, driving the counter shown in the
     * auth-code sheet.
     */
    private AuthCodeTimer countTimer;

    /**
     * Multiplied by 1000 in initParam, so the countdown lasts 59 * 1000 = 59000 ms.
     */
    public static final int AUTH_CODE_MAX_SEC = 59;

    private static final int UPDATE_AUTH_CODE_COUNTER = 1000;

    /**
     * True from startAuthCodeTimer until AuthCodeTimer.onFinish; exposed through
     * isSendingAuthCode().
     */
    private boolean isSendingAuthCode;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The map is parsed from the raw result and its "openid" entry becomes mOpenId. A missing
     * entry makes toString throw, and the catch turns that into the same failure toast as an empty
     * result.
     */
    @Override
    public boolean onLoginSuccess(String platform, String result) {
        dismissLoadingDialog();
        if (StringUtils.isNotEmpty(result)){
            try {
                HashMap platformMap = JSON.parseObject(result, HashMap.class);
                LogUtils.d(TAG, "onLoginSuccess platformMap ====  " + platformMap.toString());
                mOpenId = platformMap.get(KEY_OPENID).toString();
                LogUtils.d(TAG, "openId:  " + mOpenId);
                // The code sheet opens only after the openid is stored, so the transfer request
                // always carries it on the WeChat path.
                showInputAuthCode();
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils2.show(this,R.string.login_sso_fail);
            }
        }else {
            ToastUtils2.show(this,R.string.login_sso_fail);
        }
        // Returns false on every path, as do onLoginFail and onLoginCancel.
        return false;
    }

    @Override
    public boolean onLoginFail(String errorMessage) {
        dismissLoadingDialog();
        ToastUtils2.show(this,errorMessage);
        return false;
    }

    @Override
    public boolean onLoginCancel() {
        dismissLoadingDialog();
        ToastUtils2.show(this,R.string.login_sso_cancel);
        return false;
    }

    /**
     * An empty code does nothing and leaves the sheet open. Otherwise the keyboard and sheet close
     * and the request goes out with both stored ids, whichever platform produced them, plus the
     * amount from the extra.
     */
    @Override
    public void onAuthCodeInputFinish(String authCode) {
        // Only a mask is logged, never the code itself.
        LogUtils.d(TAG,"输入的验证码为:"+(StringUtils.isNotEmpty(authCode) ? "******" : ""));
        if (StringUtils.isNotEmpty(authCode)) {
            KeyboardUtils.hideSoftInput(this);
            mTransferAuthCodeSheet.dismiss();
            LogUtils.d(TAG,"开始请求转账");
            LogUtils.d(TAG,"tradeType : "+tradeType);
            LogUtils.d(TAG,"金额 : "+transferPercentageInfo.getAmount());
            LogUtils.d(TAG,"openId : "+mOpenId);
            LogUtils.d(TAG,"userId : "+mUserId);
            showLoadingDialog("");
            // Passes 9 for WeChat and 6 for Alipay as the first argument; the Alipay auth request
            // in onViewClicked also passes 6.
            if (PayMethod.WECHAT.getName().equals(tradeType)) {
                mPresenter.requestTransferResult(9 , transferPercentageInfo.getAmount(), mOpenId, mUserId, authCode);
            } else if (PayMethod.ALIPAY.getName().equals(tradeType)) {
                mPresenter.requestTransferResult(6 , transferPercentageInfo.getAmount(), mOpenId, mUserId, authCode);
            }
        }
    }

    public boolean isSendingAuthCode() {
        return isSendingAuthCode;
    }

    public void setSendingAuthCode(boolean sendingAuthCode) {
        isSendingAuthCode = sendingAuthCode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_preview);
        ButterKnife.bind(this);

        initParam();
        initView();
        initListener();

    }

    @Override
    protected void initParam() {
        // The extra may be absent, which leaves transferPercentageInfo null; updateView then shows
        // no amounts.
        if (getIntent() != null) {
            transferPercentageInfo = getIntent().getParcelableExtra("EXTRA_INFO");
        }
        mTransferAuthCodeSheet = new TransferAuthCodeSheet();
        // Built once here but only started by startAuthCodeTimer, so creating the activity does
        // not begin a countdown.
        countTimer = new AuthCodeTimer(AUTH_CODE_MAX_SEC*1000, 1000);

        List<PayMethodUIModel> transferList = new ArrayList<>();
        String tradeName = PayMethod.WECHAT.getName();
        PayMethodUIModel wxMethodUIModel = new PayMethodUIModel();
        wxMethodUIModel.setName(tradeName);
        wxMethodUIModel.setIconResIdAndChineseName(tradeName);
        transferList.add(wxMethodUIModel);
        String  tradeName2 = PayMethod.ALIPAY.getName();
        PayMethodUIModel aliPayMethodUIModel = new PayMethodUIModel();
        aliPayMethodUIModel.setName(tradeName2);
        aliPayMethodUIModel.setIconResIdAndChineseName(tradeName2);
        transferList.add(aliPayMethodUIModel);
        // The list always holds two entries, WeChat then Alipay, so index 0 is preselected; this
        // matches mSelectedMethodPos's default of 0.
        if (CollectionUtils.isNotEmpty(transferList)){
            tradeType = transferList.get(0).getName();
            transferList.get(0).setSelected(true);
        }else{
            tradeType = PayMethod.WECHAT.getName();
        }
        mTransferMethodAdapter = new PayMethodAdapter(transferList);
        mTransferMethodAdapter.setOnItemClickListener(this);


        mPresenter = new WithdrawPresenter(this);
        mAlipayProcessor = new AlipayProcessor();
        mLoginApi = new LoginApi();

    }

    @Override
    protected void initView() {
        // 0 is View.VISIBLE.
        ViewUtils.setVisibility(mRvMethods, 0);
        mRvMethods.setLayoutManager(new LinearLayoutManager(this));
        mRvMethods.setHasFixedSize(true);
        mRvMethods.setAdapter(mTransferMethodAdapter);

        updateView();
    }

    /**
     * Each amount is divided by 100.0 to 2 decimal places, so an amount of 10050 shows as 100.50.
     */
    private void updateView() {
        if (transferPercentageInfo != null){
            tvTransferAmount.setText(ArithUtils.divString(transferPercentageInfo.getAmount(), 100.0, 2));
            mTvChannelFee.setText(ArithUtils.divString(transferPercentageInfo.getPercent_amount(), 100.0, 2));
            mTvTaxFee.setText(ArithUtils.divString(transferPercentageInfo.getTax(), 100.0, 2));
            mTvArrivalMoney.setText(ArithUtils.divString(transferPercentageInfo.getReal_amount(), 100.0, 2));
        }
    }

    @Override
    protected void initListener() {
        mLoginApi.setLoginListener(this);

        mAlipayProcessor.setAuthListener(this);

        mTransferAuthCodeSheet.setITransferAuthCodeInputListener(this);
    }




    /**
     * The loading dialog shown here is dismissed by whichever callback ends the auth step:
     * onLoginSuccess, onLoginFail, onLoginCancel or onAuthResult.
     */
    @OnClick(R.id.tv_transfer)
    public void onViewClicked() {//开始转账
        if (PayMethod.WECHAT.getName().equals(tradeType)) {
            showLoadingDialog(R.string.wx_auth_loading);
            mLoginApi.setPlatformName(Wechat.NAME);
            mLoginApi.login();
        } else if (PayMethod.ALIPAY.getName().equals(tradeType)) {
            showLoadingDialog(R.string.ali_auth_loading);
            mAlipayProcessor.requestAuthParam(this,6);
        }else {
            ToastUtils2.show(this,R.string.transfer_method_no);
        }
    }

    /**
     * Sets the sending flag before starting, so isSendingAuthCode() is already true during the
     * first tick.
     */
    public void startAuthCodeTimer(){
        if(countTimer!=null){
            setSendingAuthCode(true);
            countTimer.start();
        }

    }

    @Override
    public void onTransferDetailReturn(boolean result, TransferPercentageInfo transferPercentageInfo, StatusError status) {

    }

    /**
     * On failure or a null bean this only dismisses the dialog and the user stays here. On success
     * it writes tradeType into the bean so the success screen can pick its title, then closes this
     * screen.
     */
    @Override
    public void onTransferResultReturn(boolean result, TransferResultBean transferResultBean, StatusError status) {
        dismissLoadingDialog();
        if(result){
            if (transferResultBean != null){
                transferResultBean.setTransfer_method(tradeType);
                startActivity(IntentFactory.balanceTransferSuccessIntent(BalanceTransferPreviewActivity.this,transferResultBean));
                finish();
            }
        }
    }

    /**
     * Only type -1 is handled. The adapter receives the old and new positions so it can move the
     * highlight. For example, tapping Alipay at position 1 after the default 0 calls
     * updateSelection(0, 1), stores 1 and sets tradeType to Alipay's name.
     */
    @Override
    public void onAdapterItemClick(int position, int type, Object item) {
        if (type == -1) {
            if (mTransferMethodAdapter != null) {
                mTransferMethodAdapter.updateSelection(mSelectedMethodPos, position);
            }
            mSelectedMethodPos = position;

            if (item instanceof PayMethodUIModel) {
                PayMethodUIModel payMethod = (PayMethodUIModel) item;
                tradeType = (payMethod.getName());
                LogUtils.d(TAG,"tradeType : "+payMethod.getName());
            }
        }
    }



    /**
     * Only userId is kept; the authCode argument is logged masked and not used in the transfer
     * request.
     */
    @Override
    public void onAuthResult(boolean result, String authCode, String userId) {
        dismissLoadingDialog();
        if (result) {
            mUserId = userId;
            LogUtils.d(TAG,"authCode : ******   openId :"+userId);
            showInputAuthCode();
        }else{
            ToastUtils2.show(BalanceTransferPreviewActivity.this,R.string.transfer_ali_auth_faliure);
        }
    }


    public void showInputAuthCode() {
        mTransferAuthCodeSheet.display(getSupportFragmentManager());
    }

    /**
     * Cancelling stops onTick and onFinish from reaching the sheet after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countTimer!=null){
            countTimer.cancel();
        }
    }

    /**
     * An inner, non-static class so its callbacks can reach mTransferAuthCodeSheet and
     * setSendingAuthCode.
     */
    class AuthCodeTimer extends CountDownTimer {//59秒计时器

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Passes the remaining milliseconds through; the sheet turns them into its displayed
            // counter.
            if(mTransferAuthCodeSheet!=null){
                mTransferAuthCodeSheet.updateAuthCodeCounterView(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // The sending flag is cleared only when the sheet exists, together with resetting the
            // sheet's code task.
            if (mTransferAuthCodeSheet != null) {
                setSendingAuthCode(false);
                mTransferAuthCodeSheet.resetAuthCodeTask();
            }
        }
    }
}
