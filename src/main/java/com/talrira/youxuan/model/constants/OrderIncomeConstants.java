package com.talrira.youxuan.model.constants;

/**
 * <pre>
 *     desc   : 订单 & 收益共用部分常量
 * </pre>
 */
public class OrderIncomeConstants {

	/**
	 * 预约批发
	 */
	public final static int ORDER_TYPE_WHOLESALE = 1;

	/**
	 * 拼团
	 */
	public final static int ORDER_TYPE_GROUP_BUY = 2;
}
