package com.talrira.youxuan.toast;

import android.content.Context;

import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.net.daylily.http.error.StatusError;
import com.talrira.http.response.BusinessStatusError;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.delegate.AppContext;

/**
 * Shows a failed request to the user: the server's status text, else the caller's fallback
 * text, else the network error text. Errors marked not to be shown are dropped.
 */
public class ErrorHandler {

    public static void handleError(StatusError error) {
        handleError(error, 0);
    }

    /** A null error with a fallback text just shows that text. */
    public static void handleError(StatusError error, int fallbackRes) {
        if (error instanceof BusinessStatusError && !((BusinessStatusError) error).isNeedShow()) {
            return;
        }
        Context app = AppContext.getInstance().getApplication();
        if (error != null && StringUtils.isNotEmpty(error.getStatusText())) {
            ToastUtils2.show(app, error.getStatusText());
        } else if (fallbackRes != 0) {
            ToastUtils2.show(app, fallbackRes);
        } else {
            ToastUtils2.show(app, R.string.net_error);
        }
    }
}
