package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;

public interface BenefitOrderView {
    /** info is an OrderListModel or a VipListModel, by the fetch that answers. */
    void fetchBenefitOrderResult(HTTP_REQUEST_OPTION option, boolean isSucc, Object info, StatusError error);
}
