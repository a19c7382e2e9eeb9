/*
 * Receives the auth code outcome; WithdrawPresenter passes the response data on success and the
 * StatusError on failure.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

public interface TransferAuthCodeListener
{
    void onTransferAuthCodeReturn(boolean success, Object... args);
}
