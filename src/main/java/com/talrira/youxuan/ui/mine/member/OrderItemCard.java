package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.OrderItemModel;

/** A team order card: an OrderItemWrapper. */
public class OrderItemCard extends OrderItemWrapper {
    public OrderItemCard(OrderItemModel model) {
        super(model);
    }
}
