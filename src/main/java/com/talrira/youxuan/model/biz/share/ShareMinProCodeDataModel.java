/*
 * Response wrapper that adds one ShareMinProCode payload, held in data, to the fields of
 * AbstractBaseModel.
 */
package com.talrira.youxuan.model.biz.share;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class ShareMinProCodeDataModel extends AbstractBaseModel {

	private ShareMinProCode data;

	public ShareMinProCode getData() {
		return data;
	}

	public void setData(ShareMinProCode data) {
		this.data = data;
	}
}
