/*
 * Carries one verify_key string, with a plain getter and setter.
 */
package com.talrira.youxuan.model.biz.login;

public class AuthCodeVerifyData {
	private String verify_key;

	public String getVerify_key() {
		return verify_key;
	}

	public void setVerify_key(String verify_key) {
		this.verify_key = verify_key;
	}
}
