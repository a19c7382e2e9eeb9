/*
 * Drives Alipay authorization for withdrawals: the presenter is given this processor as its
 * AuthStarter and asked for a parameter string, and startAuth falls back to PayParamHelper's
 * defaults when that string is empty. The SDK's AuthTask then runs on an AsyncTask worker, and its
 * result map is posted back through PayHandler to handleAuthResult, which passes success, auth
 * code and user id to the AuthResultListener. PayHandler also turns what 1 messages into pay
 * results for the pay listener. Both hops hold weak references, so a collected processor, activity
 * or handler drops the result.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.pay.AlipayAuthResult;
import com.talrira.youxuan.model.pay.AlipayResult;
import com.talrira.youxuan.model.pay.IPayResult;
import com.talrira.youxuan.model.pay.PayLibResult;
import com.talrira.youxuan.toast.PayParamHelper;
import com.talrira.youxuan.ui.withdrawals.callback.AuthResultListener;
import com.talrira.youxuan.ui.withdrawals.callback.AuthStarter;
import com.talrira.youxuan.ui.withdrawals.presenter.AliParamPresenter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlipayProcessor extends AbsPayProcessor implements AuthStarter {
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the processor; messages are handled on that thread, which must have a
	 * Looper.
	 */
	private PayHandler payHandler = new PayHandler(this);
	private AliParamPresenter authPresenter;
	/**
	 * Holds only the latest task; a second startAlipayAuth replaces the reference without
	 * cancelling the earlier task.
	 */
	private AuthAsyncTask authTask;
	private AuthResultListener authListener;

    public AlipayProcessor() {
        super(PayProcessorType.Ali);
        this.authPresenter = new AliParamPresenter().setListener(this);
    }

    public void setAuthListener(AuthResultListener authListener) {
        this.authListener = authListener;
    }

	/**
	 * Maps the status to exactly one pay-listener callback, and any status other than the four
	 * listed ends in onPayError; nothing happens when no pay listener is set.
	 */
	public void handlePayResult(IPayResult payResult) {
        if (mPayListener == null) return;
		PayLibResult resultStatus = payResult.getResultStatus();
        switch (resultStatus) {
            case ALIPAY_SUCCESS:
                mPayListener.onPaySuccess();
                break;
            case ALIPAY_DEALING:
                mPayListener.onPayDealing();
                break;
            case ALIPAY_FAILURE:
                mPayListener.onPayFailure();
                break;
            case ALIPAY_CANCLE:
                mPayListener.onPayCancel();
                break;
            default:
                mPayListener.onPayError();
                break;
        }
    }

    /**
     * A missing listener or a null result drops the callback; otherwise the three values are taken
     * from the result and forwarded unchanged.
     */
    public void handleAuthResult(AlipayAuthResult alipayAuthResult) {
        if (authListener == null || alipayAuthResult == null) return;
        LogUtils.d("AlipayProcessor","handleAuthResult  result is : ====== " + alipayAuthResult);
        authListener.onAuthResult(alipayAuthResult.isAuthSuccess(), alipayAuthResult.getAuthCode(), alipayAuthResult.getUserId());
    }

    /**
     * Authorization starts later, when the parameters reach startAuth; without a presenter the
     * default parameters are used straight away.
     */
    public void requestAuthParam(Activity activity, int authType) {
        if (authPresenter != null) {
            authPresenter.requestAliParams(activity, authType);

        } else {
            startAlipayAuth(PayParamHelper.toParamString(PayParamHelper.createDefaultParams()), activity);
        }
    }

    /**
     * @param activity
     * @param params   为空时改用PayParamHelper生成的默认参数
     */
    @Override
    public void startAuth(Activity activity, String params) {
        LogUtils.d("AlipayProcessor","onAliParamReturn param is  :==== " + (params == null ? "null" : params));
        if (StringUtils.isNotEmpty(params)) {
            startAlipayAuth(params, activity);
        } else {
            startAlipayAuth(PayParamHelper.toParamString(PayParamHelper.createDefaultParams()), activity);
        }
    }

	public void startAlipayAuth(String payInfo, Activity activity) {
        // An empty string stops here with the wrong-params toast and no task; the activity must be
        // non-null because its application context shows the toast.
        if (StringUtils.isEmpty(payInfo)) {
            ToastUtils2.showToast(activity.getApplicationContext(), R.string.paylib_wrong_params);
            return;
        }
        // A new task is made for each call because an AsyncTask instance can be executed only
        // once.
        authTask = new AuthAsyncTask(activity, payHandler);
        authTask.execute(payInfo);
    }

    /**
     * Static and holding the processor weakly, so queued messages do not keep it alive; what 1
     * carries a result string and what 2 a result map.
     */
    private static class PayHandler extends Handler {
        private WeakReference<AlipayProcessor> processorRef;

        public PayHandler(AlipayProcessor paylibProcessor) {
            processorRef = new WeakReference<>(paylibProcessor);
        }

        @Override
        public void handleMessage(Message msg) {
            AlipayProcessor alipayPay = processorRef.get();
            // Processor already collected: the message is dropped and no listener hears of it.
            if (alipayPay == null) return;
            switch (msg.what) {
                case 1:
                    alipayPay.handlePayResult(new AlipayResult((String) msg.obj));
                    break;
                case 2:
                    alipayPay.handleAuthResult(new AlipayAuthResult((Map) msg.obj, true));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static with weak references to the activity and handler, so a running SDK call does not pin
     * either of them.
     */
    public static class AuthAsyncTask extends AsyncTask<String, Void, Void> {
        private WeakReference<Activity> activityRef;
        private WeakReference<PayHandler> handlerRef;

        public AuthAsyncTask(Activity activity, PayHandler handler) {
            super();
            activityRef = new WeakReference<>(activity);
            handlerRef = new WeakReference<>(handler);

        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on AsyncTask's worker thread, which keeps the SDK call off the UI thread; the
            // result returns to the UI side only through PayHandler.
            return authAlipay(params);
        }

        protected Void authAlipay(String... params) {
            Activity activity = activityRef.get();
            PayHandler payHandler = handlerRef.get();
            // If either reference was collected, no auth runs and nothing is posted back.
            if (activity == null || payHandler == null) return null;

            AuthTask authTask = new AuthTask(activity);
            // Only the first string passed to execute is used.
            Map<String, String> result = authTask.authV2(params[0], true);
            Message msg = new Message();
            // 2: 授权结果
            msg.what = 2;
            msg.obj = result;
            // Delivered on PayHandler's thread, where case 2 wraps the map in AlipayAuthResult.
            payHandler.sendMessage(msg);
            return null;
        }
    }

}
