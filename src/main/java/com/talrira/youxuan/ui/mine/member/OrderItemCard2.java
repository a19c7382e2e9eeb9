package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.OrderItemModel;

/** A wholesale order card: an OrderItemWrapper. */
public class OrderItemCard2 extends OrderItemWrapper {
    public OrderItemCard2(OrderItemModel model) {
        super(model);
    }
}
