/*
 * Response wrapper that adds an AccountBindThirdsData payload, holding the binding list, to the
 * fields of AbstractBaseModel.
 */
package com.talrira.youxuan.model.biz.account;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AccountBindThirdsDataModel extends AbstractBaseModel {

	private AccountBindThirdsData data;

	public AccountBindThirdsData getData() {
		return data;
	}

	public void setData(AccountBindThirdsData data) {
		this.data = data;
	}

}
