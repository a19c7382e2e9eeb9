/*
 * Response wrapper whose data field holds an AccountBalanceInfo, added to the fields inherited
 * from AbstractBaseModel.
 */
package com.talrira.youxuan.model.pay;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AccountBalanceDataModel extends AbstractBaseModel {

    private AccountBalanceInfo data;

    public AccountBalanceInfo getData() {
        return data;
    }

    public void setData(AccountBalanceInfo data) {
        this.data = data;
    }
}
