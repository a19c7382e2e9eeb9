/*
 * Response wrapper that adds one MsgResModel payload, held in data, to the fields of
 * AbstractBaseModel.
 */
package com.talrira.youxuan.model.biz.login;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MsgResDataModel extends AbstractBaseModel {

	private MsgResModel data;

	public MsgResModel getData() {
		return data;
	}

	public void setData(MsgResModel data) {
		this.data = data;
	}

}
