/*
 * Holds the list of third-party bindings, stored and returned as the same reference, possibly
 * null.
 */
package com.talrira.youxuan.model.biz.account;

import java.util.List;

public class AccountBindThirdsData {

	private List<AccountBindThirdInfo> binds;

	public List<AccountBindThirdInfo> getBinds() {
		return binds;
	}

	public void setBinds(List<AccountBindThirdInfo> binds) {
		this.binds = binds;
	}

}
