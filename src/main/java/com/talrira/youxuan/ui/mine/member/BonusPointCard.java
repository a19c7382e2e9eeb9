/*
 * Wraps one BonusPointInfo as a list item for BonusPointHolder; the constructor accepts null,
 * which the holder shows as an empty month and 0.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.BonusPointInfo;

/** One month's bonus points. */
public class BonusPointCard {
    private final BonusPointInfo model;

    public BonusPointCard(BonusPointInfo model) {
        this.model = model;
    }

    public BonusPointInfo getModel() {
        return model;
    }
}
