/*
 * Lets the user type an amount in yuan, turns it into cents, and asks WithdrawPresenter for the
 * transfer details, opening the preview screen when they come back. The activity is passed to the
 * presenter as both its BalanceListener and its TransferListener. onCreate binds the views, reads
 * the starting balance from EXTRA_INFO and shows it, then asks for a fresh balance. That fresh
 * balance replaces the shown one when it arrives. A loading dialog covers the detail request from
 * the tap until the answer.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.pay.AccountBalanceInfo;
import com.talrira.youxuan.model.pay.TransferPercentageInfo;
import com.talrira.youxuan.model.pay.TransferResultBean;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.withdrawals.callback.BalanceListener;
import com.talrira.youxuan.ui.withdrawals.callback.TransferListener;
import com.talrira.youxuan.ui.withdrawals.presenter.WithdrawPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

/**
 * 余额提现：输入金额。The balance (in cents) comes with the intent and is refreshed from the
 * server; "next" asks the server for the fees of the amount and opens the preview.
 */
public class BalanceTransferInputActivity extends BaseActivity implements BalanceListener, TransferListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_total_balance)
    TextView tvTotalBalance;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private Unbinder mUnbinder;
    private WithdrawPresenter mPresenter;
    /**
     * Balance in cents. It starts from the intent extra and is replaced by each successful balance
     * answer, and "transfer all" reads it.
     */
    private long mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer_input);
        // Binding must happen before initView, which uses the bound title bar and text view.
        mUnbinder = ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
        // This call comes after initParam, because mPresenter is created there.
        mPresenter.requestBalance();
    }

    @Override
    protected void initParam() {
        if (getIntent() != null) {
            // A missing extra leaves the balance at 0 until the server answers.
            mBalance = getIntent().getLongExtra("EXTRA_INFO", 0L);
        }
        mPresenter = new WithdrawPresenter(this, this);
    }

    @Override
    protected void initView() {
        titleBar.setTitleInfo(R.drawable.icon_arrow_left, R.string.transfer_title);
        // Shown in yuan: the cents are divided by 100 to two places, so 12345 shows as 123.45.
        tvTotalBalance.setText(ArithUtils.divString(mBalance, 100.0, 2));
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.et_money, R.id.tv_next, R.id.tv_transfer_all, R.id.tv_email_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_transfer_all:
                // Fills in the whole balance in yuan and puts the cursor at the end, so the user
                // can edit from there.
                etMoney.setText(ArithUtils.divString(mBalance, 100.0, 2));
                etMoney.setSelection(etMoney.getText().length());
                break;
            case R.id.tv_next:
                long amount;
                try {
                    // Yuan text becomes cents, rounded rather than truncated. For example, 0.29 *
                    // 100 is 28.999999999999996 as a double, which would truncate to 28, but
                    // Math.round gives 29.
                    amount = Math.round(Double.parseDouble(etMoney.getText().toString().trim()) * 100);
                } catch (NumberFormatException e) {
                    // Empty or non-numeric text counts as 0, so it ends at the hint below.
                    amount = 0;
                }
                // Zero, negative amounts and amounts under half a cent, such as 0.004, round to 0
                // or less and are refused. The amount is not compared with mBalance here.
                if (amount <= 0) {
                    ToastUtils2.showToast(this, R.string.transfer_money_hint);
                    return;
                }
                // The dialog stays up until onTransferDetailReturn dismisses it, on success and on
                // failure alike.
                showLoadingDialog("");
                mPresenter.requestTransferDetail(amount);
                break;
            default:
                // et_money and tv_email_address need nothing beyond the focus the tap gives.
                break;
        }
    }

    @Override
    public void onBalanceReturn(boolean success, AccountBalanceInfo balance, StatusError error) {
        // A failed refresh keeps whatever balance is already shown.
        if (success && balance != null) {
            mBalance = balance.getBalance();
            tvTotalBalance.setText(ArithUtils.divString(mBalance, 100.0, 2));
        }
    }

    /**
     * A failure was already shown by the presenter.
     */
    @Override
    public void onTransferDetailReturn(boolean success, TransferPercentageInfo transferDetail, StatusError error) {
        // Dismissing before the check means a failed answer never leaves the dialog on screen.
        dismissLoadingDialog();
        if (success && transferDetail != null) {
            // The preview gets the server's detail object, not the typed amount.
            startActivity(IntentFactory.balanceTransferPreviewIntent(this, transferDetail));
        }
    }

    /**
     * This screen only requests details, so it has nothing to do with a transfer result.
     */
    @Override
    public void onTransferResultReturn(boolean success, TransferResultBean transferResult, StatusError error) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is nulled after it is released, so these steps cannot run twice on the same
        // object.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
