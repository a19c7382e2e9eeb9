/*
 * Receives transfer detail and transfer result outcomes separately; WithdrawPresenter sets the
 * error only on failure and may pass null data even on success.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

import com.talrira.youxuan.model.pay.TransferPercentageInfo;
import com.talrira.youxuan.model.pay.TransferResultBean;
import com.net.daylily.http.error.StatusError;

public interface TransferListener
{
    void onTransferDetailReturn(boolean success, TransferPercentageInfo transferDetail, StatusError error);
    void onTransferResultReturn(boolean success, TransferResultBean transferResult, StatusError error);
}
