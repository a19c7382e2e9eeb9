/*
 * Screen for editing one text value; the only handled kind is the nickname (type NICKNAME). The
 * caller passes the starting text as "EXTRA_INFO" and the kind as "EXTRA_FROM". onCreate binds
 * views, reads the extras, builds the title bar, then wires listeners. Until the user saves, a
 * TextWatcher strips disallowed punctuation and rejects edits that push the length past
 * NICKNAME_LIMIT. Saving builds an updated UserInfoModel, sends it as JSON through
 * AccountManager2.updateProfile, and closes the screen once the update succeeds.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.badoo.mobile.util.WeakHandler;
import com.blankj.utilcode.util.KeyboardUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.model.utils.MxStringUtils;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class EditActivity extends BaseActivity implements AccountManager2.ProfileUpdateListener {

    private static final String TAG = "EditActivity";

    public static final int NICKNAME = 0; //用户昵称

    public static final String RETURN_EXTRA = "result";

    public static final int NICKNAME_LIMIT = 16; //昵称字数限制

    /**
     * Static, so one value is shared by every instance. Zero means no length filter is put on the
     * input, and onStop sets it back to zero.
     */
    private static int lenLimit = 0;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_content)
    EditText input;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.et_container)
    ConstraintLayout etContainer;
    private InputMethodManager mInputMethodManage;
    private int type;

    private WeakHandler mHandler = new WeakHandler();

    /**
     * Holds this activity as the listener passed to updateProfile, so the anonymous title bar
     * callback can reach it.
     */
    private AccountManager2.ProfileUpdateListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Views must be bound before initView and initListener use them. initParam must run before
        // initView because initView chooses its setup from type.
        ButterKnife.bind(this);

        initWindowBackground();

        initParam();

        initView();

        initListener();

    }

    @Override
    protected void initParam() {
        mInputMethodManage = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mListener = this;
        if (getIntent() != null) {
            defaultString = getIntent().getStringExtra("EXTRA_INFO");
            // Without the extra, type is -1, which matches no kind, so the title bar gets no title
            // or click listener and cannot save.
            type = getIntent().getIntExtra("EXTRA_FROM", -1);
        }
    }


    @Override
    protected void initView() {
        LogUtils.d("start", "start is : " + input.getText().toString());
        ViewUtils.setVisibility(ivCancel, View.GONE);
        if (lenLimit != 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenLimit)});
        }
        if (type == NICKNAME) {
            titleBar.setMiddleText(R.string.update_nick_name);
            titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    finishActivity();
                }

                @Override
                public void onRightClick() {
                    String text = input.getText().toString();
                    // The length comes from MxStringUtils.caculateLength rather than
                    // String.length, and the check is repeated on save as well as while typing.
                    if (MxStringUtils.caculateLength(text) > NICKNAME_LIMIT) {
                        ToastUtils2.show(getApplicationContext(), getString(R.string.limit_overed));
                    } else {
                        UserInfoModel userInfoModel;
                        try {
                            // The current user's info is cloned and only the nickname is changed,
                            // so every other profile field goes back to the server as it was.
                            // Success arrives in onProfileUpdateSucc.
                            userInfoModel = AccountManager2.getInstance().getCurrentAccount().getUser_info().clone();
                            userInfoModel.setNick_name(text);
                            String info = JSON.toJSONString(userInfoModel);
                            AccountManager2.getInstance().updateProfile(info, mListener);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    private void cancelEdit() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // The base back handling runs first. The result is then marked as canceled before
        // finishing.
        cancelEdit();
    }

    @Override
    protected void initListener() {
        input.setCursorVisible(false);
        input.setOnFocusChangeListener(onFocusChangeListener);
        // The watcher is attached before the default text is set, so the starting text is filtered
        // too and the delete button shows for it.
        input.addTextChangedListener(textWatcher);

        if (StringUtils.isNotEmpty(defaultString)) {
            input.setText(defaultString);
            // Puts the cursor after the last character of the prefilled text.
            input.setSelection(input.length());
        }
        if (mHandler != null) {
            // After 500 ms the input takes focus and the soft keyboard is toggled, which gives the
            // screen time to finish laying out first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    input.requestFocus();
                    mInputMethodManage.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }

        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onDragScrolled(float fraction) {
            }

            @Override
            public void onDragStateChange(int fraction) {

            }

            @Override
            public void onEdgeTouch(int orientation) {
                com.blankj.utilcode.util.LogUtils.d(orientation);
                // On an edge touch with orientation value 1, the keyboard is hidden before the
                // swipe-back gesture carries the screen away.
                if (orientation == 1) {
                    KeyboardUtils.hideSoftInput(input);
                }
            }
        });
    }

    private String defaultString; // 默认内容

    private void finishActivity() {
        KeyboardUtils.hideSoftInput(input);
        finish();
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtils.d(TAG, "hasFocus = " + hasFocus);
            if (hasFocus) {
                // The cursor is shown only while the input has focus. initListener hides it at the
                // start.
                input.setCursorVisible(true);
            } else {
                input.setCursorVisible(false);
            }
        }
    };

    private String preChangeInputText = null;

    private String filterString(String oldString) {
        //不允许输入的字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\n\\t]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(oldString);
        return matcher.replaceAll("");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.d(TAG, "onTextChanged s is : ==== " + s + "===== start is : ======== " + start + " ====== count is : ===== " + count + " ======= before is : ======= " + before);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text as it was before the edit, so an edit that goes over the limit can be
            // undone in afterTextChanged.
            preChangeInputText = (s != null) ? s.toString() : "";
            LogUtils.d(TAG, "beforeTextChanged s is : ==== " + s + "===== start is : ======== " + start + " ====== count is : ===== " + count + " ======= after is : ======= " + after);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.d(TAG, "afterTextChanged s is : ==== " + s);
            String text = (s != null) ? s.toString() : "";

            if (StringUtils.isNotEmpty(text)) {
                String filter = text;
                if (type == NICKNAME) {
                    filter = filterString(text);
                    // If the filtered text is longer than NICKNAME_LIMIT, the whole edit is
                    // dropped and the earlier snapshot is put back, not a cut-down version.
                    if (MxStringUtils.caculateLength(filter) > NICKNAME_LIMIT) {
                        ToastUtils2.show(getApplicationContext(), R.string.input_info_limit);
                        filter = preChangeInputText;
                    }
                }

                if (!text.equals(filter)) {
                    if (s != null) {
                        LogUtils.d(TAG, "unequals");
                        // The watcher is taken off while the Editable is replaced, because
                        // replace() would otherwise call afterTextChanged again from inside
                        // itself.
                        input.removeTextChangedListener(this);
                        s.replace(0, text.length(), filter);
                        input.addTextChangedListener(this);
                    }
                }
            }

            // Checked after any replacement, so the delete button follows the text that is
            // actually in the field.
            if (input.length() > 0) {
                showDeleteButton(true);
            } else {
                showDeleteButton(false);
            }
        }
    };

    private void showDeleteButton(boolean show) {
        ViewUtils.setVisibility(ivCancel, show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        defaultString = null;
        // Both are cleared on every stop, so a later screen starts with no default text and no
        // length filter.
        lenLimit = 0;
    }

    @OnClick(R.id.iv_cancel)
    public void onViewClicked() {
        // Clearing the text goes through the TextWatcher, which then hides the delete button.
        input.setText("");
    }

    @Override
    public void onProfileUpdateSucc() {
        ToastUtils2.show(this, R.string.update_success);
        // Hides the keyboard and closes the screen after showing the success toast. No result code
        // is set on this path.
        finishActivity();
    }

    @Override
    public void onProfileUpdateFail(Object... objects) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
