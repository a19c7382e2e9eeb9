package com.talrira.youxuan.ui.mine.dialog;

import com.talrira.youxuan.R;

/** Explains how VIP orders count toward the VIP level. */
public class VipOrderDialog extends MineTipDialog {
    public VipOrderDialog() {
        super(R.string.mine_vip_order_title, R.string.mine_vip_order_content);
    }
}
