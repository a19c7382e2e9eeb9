/*
 * Holds one third-party account binding: whether it is bound, the third-party and original
 * nicknames, a numeric provider code and a verification flag. getThirdNameId and getThirdName map
 * provider codes 2, 3 and 4 to the same three string resources. The first returns the resource id
 * and the second the text read from the application that ModelsLibDelegate exposes.
 */
package com.talrira.youxuan.model.biz.account;

import com.talrira.youxuan.model.R;
import com.talrira.youxuan.model.delegate.ModelsLibDelegate;

public class AccountBindThirdInfo {
	private boolean isBinded;
	private String third_nick;
	public static final int PROVIDER_SINA = 2;
	public static final int PROVIDER_QQ = 3;
	public static final int PROVIDER_WX = 4;
	private int provider;// ：第三方id（2：新浪微博，3：QQ，4：微信）
	private String origin_nick;
	private int need_check;// 是否需要验证（0:不需要 1:需要）

	public int getNeed_check() {
		return need_check;
	}

	public void setNeed_check(int need_check) {
		this.need_check = need_check;
	}

	/**
	 * True only when need_check is 1; 0 and any other value read as no verification.
	 */
	public boolean isNeedChcek() {
		return need_check == 1;
	}

	public String getOrigin_nick() {
		return origin_nick;
	}

	public void setOrigin_nick(String origin_nick) {
		this.origin_nick = origin_nick;
	}

	public boolean isBinded() {
		return isBinded;
	}

	public void setBinded(boolean isBinded) {
		this.isBinded = isBinded;
	}

	public String getThird_nick() {
		return third_nick;
	}

	public void setThird_nick(String third_nick) {
		this.third_nick = third_nick;
	}

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	/**
	 * An unknown provider code gives -1, so callers must check before using the result as a
	 * resource id; provider 5 yields -1.
	 */
	public int getThirdNameId() {
		switch (provider) {
		case PROVIDER_SINA:
			return R.string.sina_share;
		case PROVIDER_QQ:
			return R.string.qq_share;
		case PROVIDER_WX:
			return R.string.wx_share;
		default:
			return -1;
		}
	}

	public String getThirdName() {
		return getThirdName(provider);
	}

	/**
	 * Maps the code passed in, not the field, and returns null for an unknown code. A known code
	 * needs ModelsLibDelegate to hold an application.
	 */
	public String getThirdName(int provider) {
		switch (provider) {
		case PROVIDER_SINA:
			return ModelsLibDelegate.getInstance().getApplication()
					.getString(R.string.sina_share);
		case PROVIDER_QQ:
			return ModelsLibDelegate.getInstance().getApplication()
					.getString(R.string.qq_share);
		case PROVIDER_WX:
			return ModelsLibDelegate.getInstance().getApplication()
					.getString(R.string.wx_share);
		default:
			return null;
		}
	}

	/**
	 * Toggles only the local flag, true to false and back.
	 */
	public void reverseBindStatus() {
		isBinded = !isBinded;
	}
}
