/*
 * Response wrapper adding one AuthCodeVerifyData payload, and through it the verify_key, to the
 * fields of AbstractBaseModel.
 */
package com.talrira.youxuan.model.biz.login;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AuthCodeVerifyDataModel extends AbstractBaseModel {
	private AuthCodeVerifyData data;

	public AuthCodeVerifyData getData() {
		return data;
	}

	public void setData(AuthCodeVerifyData data) {
		this.data = data;
	}
}
