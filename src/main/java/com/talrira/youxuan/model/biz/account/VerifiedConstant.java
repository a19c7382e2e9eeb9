/*
 * Shared integer codes for the verification type (0 or 1) and for whether a phone binding needs a
 * merge (1) or not (-1).
 */
package com.talrira.youxuan.model.biz.account;

public class VerifiedConstant {

	public final static int VERIFIED_TYPE_FIRST = 0;
	public final static int VERIFIED_TYPE_SECOND = 1;

	public static class BindPhone {
		public static final int NEED_MERGE = 1;
		public static final int NOT_MERGE = -1;
	}
	
	public VerifiedConstant() {
	}

}
