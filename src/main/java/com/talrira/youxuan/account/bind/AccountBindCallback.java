package com.talrira.youxuan.account.bind;

import com.net.daylily.http.error.StatusError;
import com.talrira.youxuan.model.user.MxYouXuanUser;

/**
 * Result of binding a phone number to the account.
 */
public interface AccountBindCallback {
    void onBindPhoneReturn(boolean success, MxYouXuanUser data, StatusError error);
}
