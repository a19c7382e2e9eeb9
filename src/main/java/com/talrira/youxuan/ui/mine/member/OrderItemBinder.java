/*
 * Keeps SpuOrderBinder's binding unchanged and only hands it the member presenter and card
 * listener.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/** Binds wholesale order cards as SpuOrderBinder does. */
public class OrderItemBinder extends SpuOrderBinder {
    public OrderItemBinder(MineProfileView.MemberPresenter presenter, CardItemClickListener listener) {
        super(presenter, listener);
    }
}
