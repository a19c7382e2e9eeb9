/*
 * Binds a BonusPointCard to card_mine_bonus_point, writing its month and point count. A null model
 * or a null month shows an empty month, and a null model shows 0 points.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.BonusPointInfo;

/** One month and its bonus points. */
public class BonusPointHolder extends ClickCardBinder<BonusPointCard> {

    public BonusPointHolder() {
        // The listener is null, and this binder registers no taps.
        super(R.layout.card_mine_bonus_point, null);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull BonusPointCard item) {
        BonusPointInfo m = item.getModel();
        text(holder, R.id.tv_month, m == null || m.getMonth() == null ? "" : m.getMonth());
        text(holder, R.id.tv_bonus_points, String.valueOf(m == null ? 0 : m.getBonus_points()));
    }
}
