package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.timeselect.TimeSelectInfo;

/**
 * The head of an income list: the count and income (cents) of the chosen time range, and the
 * click type its help tap reports.
 */
public class IncomeSummaryCard {
    private final int count;
    private final long income;
    private final int clickType;
    private final TimeSelectInfo info;

    public IncomeSummaryCard(int count, long income, int clickType, TimeSelectInfo info) {
        this.count = count;
        this.income = income;
        this.clickType = clickType;
        this.info = info;
    }

    public int getCount() {
        return count;
    }

    public long getIncome() {
        return income;
    }

    public int getClickType() {
        return clickType;
    }

    public TimeSelectInfo getInfo() {
        return info;
    }
}
