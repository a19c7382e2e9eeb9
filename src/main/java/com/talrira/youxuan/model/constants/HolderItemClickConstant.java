/*
 * Holds the default item-click action code, -1; the private constructor blocks instantiation.
 */
package com.talrira.youxuan.model.constants;

/**
 * <pre>
 *     desc   : item区域点击行为
 * </pre>
 */
public class HolderItemClickConstant {

	public static final int ACTION_DEFAULT = -1;

	private HolderItemClickConstant() {
	}
}
