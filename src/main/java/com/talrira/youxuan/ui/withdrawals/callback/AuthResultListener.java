/*
 * Receives an authorization outcome: a success flag, a provider type string and an open id.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

public interface AuthResultListener
{
    void onAuthResult(boolean success, String providerType, String openId);
}
