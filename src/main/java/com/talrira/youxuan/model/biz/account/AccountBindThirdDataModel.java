/*
 * Response wrapper that adds a single AccountBindThirdInfo payload, held in data, to the fields of
 * AbstractBaseModel.
 */
package com.talrira.youxuan.model.biz.account;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AccountBindThirdDataModel extends AbstractBaseModel {

	private AccountBindThirdInfo data;

	public AccountBindThirdInfo getData() {
		return data;
	}

	public void setData(AccountBindThirdInfo data) {
		this.data = data;
	}

}
