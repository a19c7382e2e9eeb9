package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.OrderItemModel;

//用于包含一个Item模型
public class OrderItemWrapper {

    /**
     * The model may be null; SpuOrderBinder then returns without binding the card.
     */
    private OrderItemModel model;

    public OrderItemWrapper(OrderItemModel model) {
        this.model = model;
    }

    public OrderItemModel getModel() {
        return model;
    }
}
