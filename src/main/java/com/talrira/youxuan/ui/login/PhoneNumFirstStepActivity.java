/*
 * Collects a phone number and requests an auth code for it as the first step of phone login or
 * binding. initParam reads the operation type from the EXTRA_TYPE intent extra and creates a
 * PhoneBindPresenter with this activity, which implements SendAuthCodeListener. Each text change
 * enables or disables the next button and switches the keyboard action. A click or a keyboard
 * action validates the number, shows a loading dialog and asks the presenter to send the code.
 * onSendAuthCodeReturn either reports the error and refocuses the input or opens the second step
 * for a result, and both back paths finish with BACK_PAGE_RESULT_CODE.
 */
package com.talrira.youxuan.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.login.MsgResModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.config.PhoneBindPresenter;
import com.talrira.youxuan.ui.login.listener.SendAuthCodeListener;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

/**
 * 手机号登录第一步，输入手机号
 */
public class PhoneNumFirstStepActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, SendAuthCodeListener {
    public static String TAG = PhoneNumFirstStepActivity.class.getSimpleName();
    public static final int FROM_MINE_AND_SETTING = 1;
    public static final int BACK_PAGE_RESULT_CODE = 32;
    /**
     * Request code used when the second step is started in onSendAuthCodeReturn.
     */
    public static final int REQ_PHONE_NUM_SECOND = 1;

    private PhoneBindPresenter mPhoneNumBinderPresenter;
    private Unbinder mUnbinder;
    private int mOperateType;
    /**
     * Passed unchanged, together with the number, to both the presenter and the second-step
     * intent; nothing in this class changes it.
     */
    private String mNationCode = "86";

    @BindView(R.id.et_phone_number)
    EditText mPhoneInputEditText;
    @BindView(R.id.tv_next)
    TextView mNextButton;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_login_first_step);

        mUnbinder = ButterKnife.bind(this);

        initParam();
        initView();
        initListener();
    }

    public int getOperateType() {
        return mOperateType;
    }

    @Override
    protected void initParam() {
        if(getIntent() != null) {
            // Without the extra the type stays 0; it is forwarded with the request and to the
            // second step.
            mOperateType = getIntent().getIntExtra("EXTRA_TYPE", 0);
        }

        mPhoneNumBinderPresenter = new PhoneBindPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleBar.setTitleInfo(R.drawable.icon_arrow_left, "", new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Uses the same result code as the hardware back key in onKeyDown, so the caller
                // gets one outcome for both ways of leaving.
                setResult(BACK_PAGE_RESULT_CODE);
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    protected void initListener() {
        mPhoneInputEditText.addTextChangedListener(this);
        mPhoneInputEditText.setOnEditorActionListener(this);
    }

    @OnClick(R.id.tv_next)
    public void nextStep() {
        String phoneNum = mPhoneInputEditText.getText().toString();
        // An invalid number does nothing here and shows no message; in that case afterTextChanged
        // has normally already disabled the button.
        if (StringUtils.isValidPhone(phoneNum)) {
            sendAuthCode();
        }
    }

    private void sendAuthCode() {
        if(mPhoneNumBinderPresenter != null) {
            // The dialog is shown only when a request is actually sent, which pairs it with the
            // dismiss in onSendAuthCodeReturn.
            showLoadingDialog("");
            mPhoneNumBinderPresenter.sendAuthCode(mNationCode, mPhoneInputEditText.getText().toString(), mOperateType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        forceInputViewGetFocus();
    }


    private void forceInputViewGetFocus() {
        if(mPhoneInputEditText != null) {
            // Focus and the soft keyboard are requested 300 ms after this call. The field is
            // checked again inside the runnable because unbind may have cleared it by then.
            mPhoneInputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {//强制获取焦点
                    if(mPhoneInputEditText != null) {
                        mPhoneInputEditText.setFocusable(true);
                        mPhoneInputEditText.setFocusableInTouchMode(true);
                        mPhoneInputEditText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mPhoneInputEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onSendAuthCodeReturn(boolean success, int operateType, MsgResModel result, StatusError error) {
        if (!success) {
            ErrorHandler.handleError(error, R.string.account_auth_code_send_failure);
            // After a failed send, focus and the keyboard are brought back so the number can be
            // corrected.
            forceInputViewGetFocus();
        } else {
            startActivityForResult(IntentFactory.phoneNumSecondStepIntent(this, mOperateType, mNationCode, mPhoneInputEditText.getText().toString()), REQ_PHONE_NUM_SECOND);
        }

        // This runs on both branches, so the dialog shown by sendAuthCode is always closed.
        dismissLoadingDialog();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a valid number enables next and sets IME_ACTION_NEXT; an invalid one disables
        // next and sets IME_ACTION_DONE, which onEditorAction does not handle.
        boolean phoneIsValid = StringUtils.isValidPhone(s.toString());
        mNextButton.setEnabled(phoneIsValid);
        mPhoneInputEditText.setImeOptions(phoneIsValid ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtils.d(TAG, "onEditorAction actionId is  ;======= " + actionId);
        // Action id 0 is accepted along with IME_ACTION_NEXT. nextStep still validates the number
        // before sending, and returning true consumes the event.
        if(actionId == 0 || actionId == EditorInfo.IME_ACTION_NEXT) {
            nextStep();
            return true;
        }

        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from the hardware key is consumed here, so the default back handling never runs
            // for this screen.
            setResult(BACK_PAGE_RESULT_CODE);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

        if(mPhoneNumBinderPresenter != null) {
            mPhoneNumBinderPresenter.onDestroy();
            // Nulling the presenter makes a later sendAuthCode call skip both the request and the
            // loading dialog.
            mPhoneNumBinderPresenter = null;
        }
    }
}
