/*
 * Carries one label string, possibly null or empty, for display.
 */
package com.talrira.youxuan.ui.mine.member;

public class MemberLabelItem {

    private String label;

    public MemberLabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
