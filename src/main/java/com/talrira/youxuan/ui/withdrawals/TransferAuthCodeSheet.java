/*
 * Bottom sheet that collects a verification code before a balance transfer. Building the dialog
 * creates the WithdrawPresenter, inflates the layout, wires listeners and at once requests a code.
 * The resend countdown and its running flag live in the host BalanceTransferPreviewActivity; the
 * sheet asks it whether a countdown runs, starts it, and offers updateAuthCodeCounterView and
 * resetAuthCodeTask to redraw the send button. A complete code from the grid view goes to
 * AuthCodeInputListener, while a keyboard listener on rootView pads the sheet's bottom while the
 * keyboard is up. onDestroy removes that listener and releases the presenter.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DensityUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.withdrawals.callback.TransferAuthCodeListener;
import com.talrira.youxuan.ui.withdrawals.presenter.WithdrawPresenter;
import com.talrira.youxuan.widget.dialog.LoadingDialogBuilder;
import com.talrira.youxuan.widget.listener.SoftKeyListener;
import com.talrira.youxuan.widget.listener.UnspecifiedSoftKeyListener;
import com.talrira.youxuan.widget.sheet.CustomBottomSheetDialogFragment;
import com.talrira.youxuan.widget.view.passwordview.CustomGridPasswordView;
import com.net.daylily.http.error.StatusError;

import java.util.concurrent.atomic.AtomicBoolean;

public class TransferAuthCodeSheet extends CustomBottomSheetDialogFragment implements View.OnClickListener, TransferAuthCodeListener,
        SoftKeyListener, CustomGridPasswordView.PasswordChangedListener {
    /**
     * Also the fragment tag used when display adds the sheet.
     */
    private static String TAG = "TransferAuthCodeSheet";

    private TextView tvPhoneNumber;
    private ImageView ivClose;
    private CustomGridPasswordView gpvAuthCodeInput;
    private LinearLayout rootView;
    /**
     * Bottom padding used while the keyboard is shown; it starts at 280dp and only grows, to the
     * largest keyboard height diff seen.
     */
    private int rootMaxPaddingBottom;
    private TextView tvSend;
    private WithdrawPresenter mTransferPresenter;
    private AtomicBoolean isSendingAuthCode = new AtomicBoolean(false);
    private AuthCodeInputListener mITransferAuthCodeInputListener;

    private BottomSheetBehavior<View> mBehavior;
    /**
     * Kept in a field so removeGlobalLayoutListener can remove the same instance it added.
     */
    private UnspecifiedSoftKeyListener<Fragment> mOnGlobalLayoutListener;
    private Dialog mLoadingDialog;

    /**
     * Uses commitAllowingStateLoss so the sheet can be added even after the host saved its state;
     * any exception from the transaction is printed and the sheet simply is not shown.
     */
    public void display(FragmentManager manager) {
        if (manager == null) {
            return;
        }

        Bundle data = new Bundle();
        this.setArguments(data);

        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, TAG)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TransferAuthCodeSheet setITransferAuthCodeInputListener(AuthCodeInputListener listener) {
        mITransferAuthCodeInputListener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBehavior is set in onCreateDialog, which runs before onStart; expanding here opens the
        // sheet fully rather than at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateDialog");
        // Must come before firstSendAuthCode at the end of this method, which needs the presenter,
        // and before initView's dp-based padding is used.
        initParams();
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.fragment_transfer_authcode_bottom_sheet, null);
        initView(contentView);
        // initListener wires the views that initView just looked up, so this order matters.
        initListener();

        dialog.setContentView(contentView);
        // The behavior comes from the content view's parent, the sheet container that
        // setContentView just created, so this has to follow setContentView.
        mBehavior = BottomSheetBehavior.from((android.view.View) contentView.getParent());
        ((android.view.View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: removed on the first layout pass, then the peek height is set to the
                // measured content height so the collapsed state shows the whole sheet.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
        });

        // 沉浸式
        setTranslucentStatus(dialog);

        //自动发送验证码
        firstSendAuthCode();
        return dialog;
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        gpvAuthCodeInput.setOnPasswordChangedListener(this);

        mOnGlobalLayoutListener = new UnspecifiedSoftKeyListener<>(this);
        // Registers on rootView, which initView must already have found.
        addGlobalLayoutListener();
    }

    private void initParams() {
        mTransferPresenter =  new WithdrawPresenter(this);
        rootMaxPaddingBottom = DensityUtils.dp2px(getContext(), 280.0F);
    }

    private void initView(View contentView) {
        tvPhoneNumber = (TextView) contentView.findViewById(R.id.tv_phone_number);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
        tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        gpvAuthCodeInput = (CustomGridPasswordView) contentView.findViewById(R.id.gpv_auth_code_input);

        tvPhoneNumber.setText(AccountManager2.getInstance().getPhoneNumber());
        // Shows the typed characters instead of masking them.
        gpvAuthCodeInput.setPasswordVisibility(true);
    }



    @Override
    public void onResume() {
        super.onResume();
        if (gpvAuthCodeInput != null) {
            // Forces the keyboard up on each resume so the code can be typed at once.
            gpvAuthCodeInput.autoPopSoftKeyForce();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_send:
                // A tap during the host's countdown does nothing; otherwise the countdown starts
                // before the request, so a second tap while the request is in flight is already
                // blocked.
                if (mTransferPresenter != null && !isAuthCodeCountering()) {
                    startAuthCodeTimer();
                    LogUtils.d(TAG, "发送验证码");
                    mTransferPresenter.requestTransferAuthCode();
                }
                break;
            default:
                break;
        }
    }

    private void firstSendAuthCode() {
        // Same guard as the send button, run once when the dialog is built so the first code goes
        // out without a tap.
        if (mTransferPresenter != null && !isAuthCodeCountering()) {
            startAuthCodeTimer();
            LogUtils.d(TAG, "第一次发送验证码");
            mTransferPresenter.requestTransferAuthCode();
        }
    }

    /**
     * Only BalanceTransferPreviewActivity holds the countdown; under any other host this returns
     * false and nothing blocks repeated sends.
     */
    public boolean isAuthCodeCountering() {
        if (getActivity() instanceof BalanceTransferPreviewActivity) {
            return ((BalanceTransferPreviewActivity) getActivity()).isSendingAuthCode();
        }
        return false;
    }

    @Override
    public void onTextChanged(String authCode) {
        LogUtils.d(TAG, "onTextChanged authCode is : ===== " + authCode);
    }

    /**
     * 接口callback过来的时候
     */
    @Override
    public void onInputFinish(String authCode) {
        LogUtils.d(TAG, "onInputFinish authCode is : ===== " + authCode);
        // The completed code is forwarded unchanged; without a listener it is only logged.
        if (mITransferAuthCodeInputListener != null) {
            mITransferAuthCodeInputListener.onAuthCodeInputFinish(authCode);
        }
    }

    private void startAuthCodeTimer() {
        // Under any other host no countdown starts, so the send button is never disabled by it.
        if (getActivity() instanceof BalanceTransferPreviewActivity) {
            ((BalanceTransferPreviewActivity) getActivity()).startAuthCodeTimer();
        }
    }

    @Override
    public void onTransferAuthCodeReturn(boolean success, Object... result) {
        isSendingAuthCode.set(false);
        if (!success) {
            // Only a failure whose first result element is a StatusError reaches ErrorHandler,
            // with the send-failure string as its message; other failures show nothing.
            if (ObjectUtils.checkFirstValidElement(StatusError.class, result)) {
                StatusError statusError = (StatusError) result[0];
                ErrorHandler.handleError(statusError, R.string.account_auth_code_send_failure);
            }
        }
    }

    @Override
    public View getRootView() {
        // Null until initView has run.
        return rootView;
    }

    @Override
    public void onSoftKeyDismiss() {
        LogUtils.d(TAG, "onSoftKeyDismiss");
        if (gpvAuthCodeInput != null) {
            // Moves focus off the grid onto the root so the input no longer holds it, then removes
            // the keyboard padding.
            gpvAuthCodeInput.clearInputViewFocus();
        }
        if (rootView != null) {
            rootView.requestFocus();
            rootView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onSoftKeyShow() {
        LogUtils.d(TAG, "onSoftKeyShow");
        if (rootView != null) {
            // Example: a start of 280dp that is 840px on a 3x screen and a height diff of 900px
            // give padding 900; a later diff of 700 keeps 900.
            rootMaxPaddingBottom = Math.max(rootMaxPaddingBottom, UnspecifiedSoftKeyListener.mHeightDiff);
            rootView.setPadding(0, 0, 0, rootMaxPaddingBottom);
        }
    }

    public void updateAuthCodeCounterView(long millisUntilFinished) {
        // Skips the redraw once the host is finishing or the fragment is detached, since getString
        // needs an attached fragment.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        tvSend.setEnabled(false);
        if (getContext() != null) {
            tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.base_color));
        }
        // Whole seconds by integer division: 59999 ms remaining shows 59.
        tvSend.setText(getString(R.string.account_retransmission_auth_code_format, millisUntilFinished / 1000));
    }

    public void resetAuthCodeTask() {
        // Same detachment guard as the countdown update; otherwise the button is enabled again
        // with the resend text.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        tvSend.setEnabled(true);
        tvSend.setText(R.string.account_retransmission_auth_code);
    }

    /**
     * 显示dialog
     */
    protected void showLoadingDialog(int msgResId) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        String message = getResources().getString(msgResId);
        showLoadingDialog(message);
    }

    /**
     * 显示dialog
     */
    protected void showLoadingDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // Only one loading dialog at a time: while one exists, further calls are ignored even with
        // a different message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogBuilder().create(getContext(), message);
            mLoadingDialog.show();
            mLoadingDialog.setCancelable(false);
        } else {
            return;
        }
    }

    /**
     * 隐藏dialog
     */
    protected void dismissLoadingDialog() {
        // Clearing the field lets the next showLoadingDialog create a fresh dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Receives the completed code from onInputFinish.
     */
    public interface AuthCodeInputListener {
        void onAuthCodeInputFinish(String authCode);
    }

    public void addGlobalLayoutListener() {
        if (rootView != null)
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Exceptions are caught and printed, for example when the view tree observer is no longer
     * alive.
     */
    public void removeGlobalLayoutListener() {
        try {
            if (rootView != null)
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeGlobalLayoutListener();
        // The presenter is released and nulled, so a click arriving afterwards finds it null and
        // sends no request.
        if (mTransferPresenter != null) {
            mTransferPresenter.onDestroy();
            mTransferPresenter = null;
        }
    }


    @Override
    public int getCustomTheme() {
        return 0;
    }

    @Override
    public boolean interceptBackEvent() {
        return false;
    }
}
