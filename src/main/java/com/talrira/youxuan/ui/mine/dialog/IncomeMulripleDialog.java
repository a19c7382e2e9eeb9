package com.talrira.youxuan.ui.mine.dialog;

import com.talrira.youxuan.R;

/** Explains the income multiple (收入倍增) of the VIP levels. */
public class IncomeMulripleDialog extends MineTipDialog {
    public IncomeMulripleDialog() {
        super(R.string.mine_income_multiple_title, R.string.mine_income_multiple_content);
    }
}
