/*
 * Receives a balance query outcome; WithdrawPresenter passes a null error on success and a null
 * balance on failure.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

import com.talrira.youxuan.model.pay.AccountBalanceInfo;
import com.net.daylily.http.error.StatusError;

public interface BalanceListener
{
    void onBalanceReturn(boolean success, AccountBalanceInfo balance, StatusError error);
}
