/*
 * Runs the withdrawal flow's network calls: the account balance, the transfer percentage detail
 * for a balance, the transfer itself and a transfer auth code. Each call parses its response into
 * a data model and reports to its own listener field, which is set by whichever constructor was
 * used. A call whose listener was not given still runs but reports nowhere. The balance, detail
 * and transfer calls report success with possibly null data, report failure with the StatusError,
 * and also pass failures to ErrorHandler. The auth code call reports through untyped arguments,
 * skips ErrorHandler and ignores cancellation.
 */
package com.talrira.youxuan.ui.withdrawals.presenter;

import com.talrira.http.api.RequestFactory;
import com.talrira.http.parser.DataParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.ResponseCallback;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.login.MsgResDataModel;
import com.talrira.youxuan.model.pay.AccountBalanceDataModel;
import com.talrira.youxuan.model.pay.AccountBalanceInfo;
import com.talrira.youxuan.model.pay.TransferPercentageDataModel;
import com.talrira.youxuan.model.pay.TransferPercentageInfo;
import com.talrira.youxuan.model.pay.TransferResult;
import com.talrira.youxuan.model.pay.TransferResultDataModel;
import com.talrira.youxuan.ui.withdrawals.callback.BalanceListener;
import com.talrira.youxuan.ui.withdrawals.callback.TransferAuthCodeListener;
import com.talrira.youxuan.ui.withdrawals.callback.TransferListener;
import com.talrira.youxuan.toast.ErrorHandler;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

public class WithdrawPresenter extends BasePresenter
{
    /**
     * Each listener serves one group of calls: balance; transfer detail and result; and auth code.
     */
    private BalanceListener balanceListener;
    private TransferListener transferListener;
    private TransferAuthCodeListener transferAuthListener;

    /**
     * With no listener set, results are dropped, though failures of the balance, detail and
     * transfer calls still reach ErrorHandler.
     */
    public WithdrawPresenter()
    {

    }

    public WithdrawPresenter(BalanceListener balanceListener)
    {
        this.balanceListener = balanceListener;
    }

    /**
     * The single-listener overloads are chosen by argument type, so passing null needs a cast to
     * pick one.
     */
    public WithdrawPresenter(final TransferAuthCodeListener listener)
    {
        this.transferAuthListener = listener;
    }

    public WithdrawPresenter(final TransferListener listener)
    {
        this.transferListener = listener;
    }

    /**
     * Sets both the balance and the transfer listener, but no auth code listener.
     */
    public WithdrawPresenter(BalanceListener balanceListener, final TransferListener listener)
    {
        this.balanceListener = balanceListener;
        this.transferListener = listener;
    }

    /**
     * 查询账户余额
     */
    public void requestBalance()
    {
        // The request is built before the manager check, so when the manager is missing it is
        // built but never sent.
        DaylilyRequest request = RequestFactory.getAccountBalanceRequest();
        DataParser parser = new DataParser(AccountBalanceDataModel.class);
        // Returns with no callback when the request manager is missing, so the listener hears
        // nothing; the detail and transfer calls have the same guard.
        if(requestManager == null)
            return;

        requestManager.startDataRequestAsync(request, new SimpleResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                AccountBalanceDataModel args = (AccountBalanceDataModel)data;
                // A null parse result is still reported as success, with a null balance.
                if(args != null)
                {
                    AccountBalanceInfo balanceInfo = args.getData();
                    if(balanceListener != null)
                        balanceListener.onBalanceReturn(true, balanceInfo, null);
                }
                else
                {
                    if(balanceListener != null)
                        balanceListener.onBalanceReturn(true, null, null);
                }
            }

            @Override public void onFailure(StatusError error)
            {
                if(balanceListener != null)
                    balanceListener.onBalanceReturn(false, null, error);

                // Called whether or not a listener is set.
                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    /**
     * 获取提现比例
     */
    public void requestTransferDetail(long balance)
    {
        // The balance, as given, is the only input to the percentage request.
        DaylilyRequest request = RequestFactory.getTransferPercentageRequest(balance);
        DataParser parser = new DataParser(TransferPercentageDataModel.class);
        if(requestManager == null)
            return;

        requestManager.startDataRequestAsync(request, new SimpleResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                TransferPercentageDataModel args = (TransferPercentageDataModel)data;
                // Same null handling as the balance call: success with a null detail.
                if(args != null)
                {
                    TransferPercentageInfo detail = args.getData();
                    if(transferListener != null)
                        transferListener.onTransferDetailReturn(true, detail, null);
                }
                else
                {
                    if(transferListener != null)
                        transferListener.onTransferDetailReturn(true, null, null);
                }
            }

            @Override public void onFailure(StatusError error)
            {
                if(transferListener != null)
                    transferListener.onTransferDetailReturn(false, null, error);

                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    /**
     * 发起提现请求
     */
    public void requestTransferResult(int paymentMethod, long fee, String expenseOriginalJson,
            String sign, String certCode)
    {
        // All five arguments go into the request unchanged; nothing is checked here.
        DaylilyRequest request = RequestFactory.getTransferRequest(paymentMethod, fee,
                expenseOriginalJson, sign, certCode);
        DataParser parser = new DataParser(TransferResultDataModel.class);
        if(requestManager == null)
            return;

        requestManager.startDataRequestAsync(request, new SimpleResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                TransferResultDataModel args = (TransferResultDataModel)data;
                if(args != null)
                {
                    TransferResult result = args.getData();
                    // A missing result or transfer_result is reported as success with null, as a
                    // null args is.
                    if(transferListener != null)
                    {
                        transferListener.onTransferResultReturn(true, result != null ? result.getTransfer_result() : null, null);
                    }
                }
                else
                {
                    if(transferListener != null)
                        transferListener.onTransferResultReturn(true, null, null);
                }
            }

            @Override public void onFailure(StatusError error)
            {
                // On failure the listener is told before ErrorHandler runs.
                if(transferListener != null)
                    transferListener.onTransferResultReturn(false, null, error);

                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    public void requestTransferAuthCode()
    {
        DaylilyRequest request = RequestFactory.getTransferAuthCodeRequest();
        DataParser parser = new DataParser(MsgResDataModel.class);
        // Failures reach only the auth code listener; ErrorHandler is not called.
        requestManager.startDataRequestAsync(request, new ResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                MsgResDataModel args = (MsgResDataModel)data;
                if(transferAuthListener != null)
                    transferAuthListener.onTransferAuthCodeReturn(true,
                            args != null ? args.getData() : null);
            }

            @Override
            public void onFailure(StatusError error)
            {
                if(transferAuthListener != null)
                    transferAuthListener.onTransferAuthCodeReturn(false, error);
            }

            @Override
            public void onCancelled() {}
        }, parser);

    }

    @Override
    public void onDestroy()
    {
        // Releases first, then clears the balance, transfer and auth code listeners so later
        // responses reach none of them.
        super.release();
        if(balanceListener != null)
            balanceListener = null;
        if(transferListener != null)
            transferListener = null;
        if(transferAuthListener != null)
            transferAuthListener = null;
    }
}
