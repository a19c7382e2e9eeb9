/*
 * Second step of phone verification: it shows the phone number from the launching intent, runs a
 * resend countdown, and submits the code through PhoneBindPresenter as soon as the input grid
 * reports it complete. A java.util.Timer task fires once a second on the timer thread and only
 * posts a message. CounterHandler, on the main thread, reads and decrements the shared
 * AtomicInteger and refreshes the resend button, and resetAuthCodeTask re-enables that button when
 * the count reaches zero. Presenter results come back through onSendAuthCodeReturn and
 * onBindPhoneReturn, which hide the loading dialog and open the confirm, main or login screen.
 * onDestroy unbinds the views, releases the presenter and stops the timer.
 */
package com.talrira.youxuan.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.bind.AccountBindCallback;
import com.talrira.youxuan.model.biz.login.MsgResModel;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.config.PhoneBindPresenter;
import com.talrira.youxuan.ui.login.listener.SendAuthCodeListener;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.dialog.ConfirmDialogListener;
import com.talrira.youxuan.widget.dialog.V2AlertDialogFragment;
import com.talrira.youxuan.widget.view.TitleBar;
import com.talrira.youxuan.widget.view.passwordview.CustomGridPasswordView;
import com.net.daylily.http.error.StatusError;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneNumSecondStepActivity extends BaseActivity implements AccountBindCallback, SendAuthCodeListener, CustomGridPasswordView.PasswordChangedListener {
    public static String TAG = "PhoneNumSecondStepActivity";

    private Unbinder mUnbinder;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.gpv_auth_code_input)
    CustomGridPasswordView mAuthCodeInputView;
    @BindView(R.id.tv_input_num_sub_tip)
    TextView mPhoneNumTextView;
    @BindView(R.id.tv_send_auth_code)
    TextView mSendAuthCodeButton;

    /**
     * Default nation code, replaced in initParam by the EXTRA_CODE extra whenever an intent is
     * present.
     */
    private String mNationCode = "86";
    private String mPhoneNum;
    private int mOperateType;
    /**
     * Last complete code taken from the input grid, kept so the confirm screen can receive it when
     * the server asks for a further check.
     */
    private String mAutoCode;

    private PhoneBindPresenter mPhoneNumBinderPresenter;

    /**
     * One timer thread shared by every countdown task. onDestroy cancels it and sets it to null,
     * and after that startAuthCodeTimer does nothing.
     */
    private Timer mTimer = new Timer();
    private AuthCodeCounterTask mAuthCodeCounterTask;
    private final static int UPDATE_AUTH_CODE_COUNTER = 10001;
    /**
     * Seconds left before a resend is allowed. The handler writes it on the main thread and the
     * timer thread reads it, hence the atomic type. It starts at 59 and is reset to 59.
     */
    private AtomicInteger mAuthCodeRemainSeconds = new AtomicInteger(59);
    private CounterHandler mInnerHandler = new CounterHandler(this);

    /**
     * Main-thread side of the countdown. It holds the activity weakly so a queued message cannot
     * keep a finished activity alive, and it returns early once unbind has set the button to null.
     * Each message shows the current count and then decrements it: 59 shows 59 and stores 58, and
     * so on down to 1. At 0 the view update calls resetAuthCodeTask, which stores 59 again.
     */
    private static class CounterHandler extends Handler {
        private WeakReference<PhoneNumSecondStepActivity> activityRef;

        public CounterHandler(PhoneNumSecondStepActivity activity) {
            this.activityRef = new WeakReference<PhoneNumSecondStepActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneNumSecondStepActivity activity = activityRef.get();
            if (activity == null || activity.mSendAuthCodeButton == null) {
                return;
            }
            if (msg.what == UPDATE_AUTH_CODE_COUNTER) {
                // The seconds are multiplied in int before widening to long; 59 * 1000 = 59000
                // fits easily.
                long millisUntilFinished = activity.mAuthCodeRemainSeconds.get() * 1000;
                activity.updateAuthCodeCounterView(millisUntilFinished);
                // Decrementing only while positive keeps the counter from going below zero. At
                // zero the view update has already reset it to 59.
                if (millisUntilFinished > 0) {
                    activity.mAuthCodeRemainSeconds.decrementAndGet();
                }
            }
        }
    }

    /**
     * Timer-thread side of the countdown. It runs every second and only posts a message, because
     * views may be touched only on the main thread.
     */
    private static class AuthCodeCounterTask extends TimerTask {
        private WeakReference<PhoneNumSecondStepActivity> activityRef;

        public AuthCodeCounterTask(PhoneNumSecondStepActivity activity) {
            this.activityRef = new WeakReference<PhoneNumSecondStepActivity>(activity);
        }

        @Override
        public void run() {
            PhoneNumSecondStepActivity activity = activityRef.get();
            if (activity == null || activity.mInnerHandler == null) {
                return;
            }
            // This value is used only for the log line; the handler reads the counter again when
            // the message arrives.
            long  millisUntilFinished = activity.mAuthCodeRemainSeconds.get() * 1000;
            LogUtils.d(TAG, "run millisUntilFinished is  :==== " + millisUntilFinished);
            activity.mInnerHandler.sendEmptyMessage(UPDATE_AUTH_CODE_COUNTER);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_second_step);

        // Binding has to come after setContentView because ButterKnife looks the views up in the
        // inflated layout.
        mUnbinder = ButterKnife.bind(this);

        initParam();
        initView();
        initListener();
        // The countdown starts at once, so the resend button is disabled for the first 59 seconds
        // after the screen opens.
        startAuthCodeTimer();
    }

    public int getOperateType() {
        return mOperateType;
    }

    @Override
    protected void initParam() {
        // When the phone number is missing, a toast is shown and finish() is called. finish() does
        // not return early, so the presenter is still created and onCreate goes on to initView and
        // the timer.
        if (getIntent() != null) {
            mPhoneNum = getIntent().getStringExtra("EXTRA_PHONE");
            mOperateType = getIntent().getIntExtra("EXTRA_TYPE", 0);
            mNationCode = getIntent().getStringExtra("EXTRA_CODE");
            if (StringUtils.isEmpty(mPhoneNum)) {
                ToastUtils2.showToast(MxYouXuanApplication.getInstance(), R.string.wrong_params);
                finish();
            }
        }
        // The activity is both the SendAuthCodeListener and the AccountBindCallback, so the
        // results of both presenter calls come back here.
        mPhoneNumBinderPresenter = new PhoneBindPresenter(this, this);
    }

    @Override
    protected void initView() {
        mPhoneNumTextView.setText(getString(R.string.account_auth_code_phone_format, mPhoneNum));

        mAuthCodeInputView.setPasswordVisibility(true);
        mAuthCodeInputView.autoPopSoftKey();
    }

    @Override
    protected void initListener() {
        // The title-bar back arrow and the system back key both go through cancelLogic, so leaving
        // the screen always asks for confirmation first.
        mTitleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                cancelLogic();
            }

            @Override
            public void onRightClick() {
            }
        });
        mAuthCodeInputView.setOnPasswordChangedListener(this);
    }

    @Override
    public void onBackPressedSupport() {
        cancelLogic();
    }

    /**
     * 业务逻辑的取消处理 逻辑统一
     */
    private void cancelLogic() {
        // The negative "back" button finishes the activity. The positive "wait" button keeps the
        // user on this screen and reopens the keyboard on the code grid.
        new V2AlertDialogFragment.AlertDialogBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setTitle(R.string.account_auth_code_back_tip)  //title
                .setNegativeButton(R.string.back)  //leftButton
                .setPositiveButton(R.string.wait)  //rightButton
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        if (mAuthCodeInputView != null) {
                            mAuthCodeInputView.autoPopSoftKey();
                        }
                    }
                }).build().display();
    }

    /**
     * Each countdown tick disables the button, so a click normally arrives only after
     * resetAuthCodeTask has cancelled the previous task. The countdown restarts before the request
     * goes out, and onSendAuthCodeReturn hides the loading dialog.
     */
    @OnClick(R.id.tv_send_auth_code)
    public void sendAuthCode() {
        if (mPhoneNumBinderPresenter != null) {
            showLoadingDialog(R.string.phone_auth_code_sending);
            startAuthCodeTimer();
            mPhoneNumBinderPresenter.sendAuthCode(mNationCode, mPhoneNum, mOperateType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       
        // The keyboard is popped again each time the activity comes back to the foreground.
        if( mAuthCodeInputView != null) {
            mAuthCodeInputView.autoPopSoftKey();
        }
    }

    /**
     * Negative input is clamped to zero, and zero means the countdown has finished, so the button
     * is reset. Otherwise the disabled button shows whole seconds, for example 42000 ms gives 42.
     */
    private void updateAuthCodeCounterView(long millisUntilFinished) {
        if (millisUntilFinished < 0) {
            millisUntilFinished = 0;
        }
        if (millisUntilFinished <= 0) {
            resetAuthCodeTask();
        } else {
            mSendAuthCodeButton.setEnabled(false);
            mSendAuthCodeButton.setText(getString(R.string.account_retransmission_auth_code_format, millisUntilFinished / 1000));
        }
    }

    /**
     * Handles the bind result. A need_check of 1 opens the confirm screen with the nation code,
     * phone and code. Otherwise the user must have a non-empty mobile number. A valid VIP saves
     * the user info and goes to the main screen, a user without a valid VIP is sent back to login,
     * and a missing mobile number shows a parameter error. The presenter passes non-null data
     * whenever succ is true, so data is read only on that branch.
     */
    @Override
    public void onBindPhoneReturn(boolean succ, MxYouXuanUser data, StatusError error) {
        dismissLoadingDialog();
        if (succ) {
            if (data.getNeed_check() == 1) {
                startActivity(IntentFactory.bindPhoneConfirmIntent(this, mNationCode, mPhoneNum, mAutoCode));
            } else {
                if (data.getUser_info() != null && StringUtils.isNotEmpty(data.getUser_info().getMobile())) {
                    if (data.getVip_info() != null && data.getVip_info().isIs_valid()) {
                        AccountManager2.getInstance().saveUserInfo(data.getUser_info());
                        ToastUtils2.showToast(this, R.string.account_phone_bind_succ);

                        IntentFactory.startMain(this);
                    } else {
                        ToastUtils2.showToast(this, R.string.vip_non_toast);
                        IntentFactory.startLogin(this);
                    }
                } else {
                    mAuthCodeInputView.autoPopSoftKey();
                    ToastUtils2.showToast(MxYouXuanApplication.getInstance(), R.string.param_exception);
                }
            }
        } else {
            // On failure only the keyboard is reopened. When the failure came from the network,
            // the presenter has already passed the error to ErrorHandler.
            mAuthCodeInputView.autoPopSoftKey();
        }
    }



    @Override
    public void onSendAuthCodeReturn(boolean succ, int type, MsgResModel data, StatusError error) {
        // An error toast appears only on failure, falling back to the send-failure text. The
        // loading dialog is dismissed in either case.
        if (!succ) {
            ErrorHandler.handleError(error, R.string.account_auth_code_send_failure);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onTextChanged(String text) {
        LogUtils.d(TAG, "onTextChanged authCode is : ===== " + text);
    }

    @Override
    public void onInputFinish(String authCode) {
        LogUtils.d(TAG, "onInputFinish authCode is : ===== " + authCode);
        mAutoCode = authCode;
        sendPhoneAboutRequest(mAutoCode);
    }

    private void sendPhoneAboutRequest(String authCode) {
        if (mPhoneNumBinderPresenter != null) {
            showLoadingDialog(R.string.phone_bind_sending);
            mPhoneNumBinderPresenter.bindPhone(mNationCode, mPhoneNum, authCode, -1);
        }
    }

    /**
     * Schedules a fresh counter task on the shared timer with no delay and a one-second period.
     * The catch absorbs the IllegalStateException that java.util.Timer throws when scheduling on a
     * cancelled timer.
     */
    private void startAuthCodeTimer() {
        if (mTimer != null) {
            mAuthCodeCounterTask = new AuthCodeCounterTask(this);
            try {
                mTimer.schedule(mAuthCodeCounterTask, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only the current task, so the timer thread stays available for the next one. It then
     * restores 59 seconds and re-enables the button with the plain resend label.
     */
    private void resetAuthCodeTask() {
        if (mAuthCodeCounterTask != null) {
            mAuthCodeCounterTask.cancel();
        }
        mAuthCodeRemainSeconds.set(59);
        mSendAuthCodeButton.setEnabled(true);
        mSendAuthCodeButton.setText(R.string.account_retransmission_auth_code);
    }

    /**
     * Unbinding sets the views to null, so a late handler message returns early. The presenter's
     * onDestroy drops the listeners and cancels requests, so no result reaches this activity. The
     * task and then the timer are cancelled to stop the timer thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mPhoneNumBinderPresenter != null) {
            mPhoneNumBinderPresenter.onDestroy();
            mPhoneNumBinderPresenter = null;
        }
        if (mAuthCodeCounterTask != null) {
            mAuthCodeCounterTask.cancel();
            mAuthCodeCounterTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
