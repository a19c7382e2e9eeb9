/*
 * Screen where the user types a phone number to bind to a WeChat login. Typing enables the next
 * button, and tapping it or an editor Next or enter action sends the number through
 * BindWechatPresenter while a loading view is shown. The presenter answers in onBindWechatResonse,
 * which uses the stored mobile and VIP state to pick the main screen, the login screen or the
 * first phone-number step. Both back paths, the title-bar arrow and the hardware key, finish with
 * BACK_PAGE_RESULT_CODE as the result.
 */
package com.talrira.youxuan.ui.login;

import android.content.Context;
import android.content.Intent;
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
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.config.BindWechatPresenter;
import com.talrira.youxuan.ui.login.listener.BindWechatListener;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

/**
 * 输入手机号码绑定微信
 */
public class BindWechatActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,BindWechatListener {
    public static final int REQ_PHONE_NUM_SECOND = 1;
    /**
     * Result set on every back exit, from the title-bar arrow and from the back key alike.
     */
    public static final int BACK_PAGE_RESULT_CODE = 32;

    private Unbinder mUnbinder;
    private BindWechatPresenter mBindWechatPresenter;

    public static final int FROM_MINE_AND_SETTING = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.et_phone_number)
    EditText mPhoneInputEditText;
    @BindView(R.id.tv_next)
    TextView mNextButton;

    public static String TAG = PhoneNumFirstStepActivity.class.getSimpleName();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        mUnbinder = ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
    }

    @Override
    protected void initParam() {
        // Passed this activity, which implements BindWechatListener and so receives
        // onBindWechatResonse.
        mBindWechatPresenter = new BindWechatPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleBar.setTitleInfo(R.drawable.icon_arrow_left, "", new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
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
        String inputStr = mPhoneInputEditText.getText().toString();
        // Blank or whitespace-only input is ignored, and afterTextChanged also keeps the button
        // disabled for it.
        if(StringUtils.isNotBlank(inputStr)){
            startPostBindWechatReqeust();
        }
    }

    private void startPostBindWechatReqeust(){
        // Skipped once onDestroy has cleared the presenter; the number is read from the field
        // again and sent as typed.
        if(mBindWechatPresenter != null){
            showLoadingView();
            mBindWechatPresenter.bindWechat(mPhoneInputEditText.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refocuses the number field every time the screen returns to the front.
        forceInputViewGetFocus();
    }

    private void forceInputViewGetFocus() {
        if (mPhoneInputEditText != null) {
            // Waits 300 ms before requesting focus and asking the input method to show the
            // keyboard; the runnable checks the field again because unbind in onDestroy may null
            // it in the meantime.
            mPhoneInputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPhoneInputEditText != null) {
                        mPhoneInputEditText.setFocusable(true);
                        mPhoneInputEditText.setFocusableInTouchMode(true);
                        mPhoneInputEditText.requestFocus();
                        InputMethodManager inputMgr = (InputMethodManager) BindWechatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.showSoftInput(mPhoneInputEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mUnbinder){
            mUnbinder.unbind();
            mUnbinder = null;
        }

        if(null != mBindWechatPresenter){
            // Clearing the field afterwards turns any later startPostBindWechatReqeust call into a
            // no-op.
            mBindWechatPresenter.onDestroy();
            mBindWechatPresenter = null;
        }
    }

    @Override
    public void onBindWechatResonse(boolean success, String data, StatusError error) {
        dismissLoadingView();
        // On success the route depends on account state held by AccountManager2, not on the
        // returned data string.
        if (success) {
            if (StringUtils.isNotEmpty(AccountManager2.getInstance().getMobile())) {
                // With a mobile on file, only a VIP reaches the main screen; any other user gets
                // the non-VIP toast and is sent to login.
                if (AccountManager2.getInstance().isVip()) {
                    // VIP 用户，登录成功
                    ErrorHandler.handleError(error, R.string.bind_wechat_post_succ);
                    IntentFactory.startMain(this);
                } else {
                    // 登录失败，非VIP用户，提示
                    ToastUtils2.showToast(this, R.string.vip_non_toast);
                    IntentFactory.startLogin(this);
                }
            } else {
                //当前用户没有绑定手机号码
                ErrorHandler.handleError(error, R.string.bind_wechat_post_succ);
                // Without a mobile, the user goes on to the first phone-number step, which is
                // opened with type 3.
                Intent intent = IntentFactory.phoneNumFirstStepByType(BindWechatActivity.this, 3);
                startActivity(intent);
            }
        } else {
            // Failure reports through ErrorHandler with the auth-code-send-failure string and puts
            // focus back on the field for another try.
            ErrorHandler.handleError(error, R.string.account_auth_code_send_failure);
            forceInputViewGetFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputStr = s.toString();
        // Non-blank text enables the button and sets the IME action to Next, which onEditorAction
        // handles; blank text sets Done, which onEditorAction leaves to default handling.
        boolean mDoNext = StringUtils.isNotBlank(inputStr);
        mNextButton.setEnabled(mDoNext);
        mPhoneInputEditText.setImeOptions(mDoNext ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        LogUtils.d(TAG, "onEditorAction actionId is  ;======= " + actionId);
        // IME_NULL covers the enter key. Both cases go through nextStep, so blank input still does
        // nothing, and the event is consumed either way.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
            nextStep();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title-bar arrow and sets the back result and finishes, instead of
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(BACK_PAGE_RESULT_CODE);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
