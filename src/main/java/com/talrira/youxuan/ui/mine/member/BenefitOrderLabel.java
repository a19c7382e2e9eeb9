package com.talrira.youxuan.ui.mine.member;

/** A label row of the income lists. */
public class BenefitOrderLabel {
    private String label;

    public BenefitOrderLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
