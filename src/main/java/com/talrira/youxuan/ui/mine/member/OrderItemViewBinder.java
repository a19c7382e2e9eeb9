package com.talrira.youxuan.ui.mine.member;


/** Binds team order cards as SpuOrderBinder does, with no click handling. */
public class OrderItemViewBinder extends SpuOrderBinder {
    public OrderItemViewBinder() {
        super(null, null);
    }
}
