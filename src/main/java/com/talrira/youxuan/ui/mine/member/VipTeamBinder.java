/*
 * Writes the four team totals from the card's VipTeamModel into text views.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.VipTeamModel;

/** The team totals: members, orders, order income and team size; 0 before the answer. */
public class VipTeamBinder extends ClickCardBinder<VipTeamCard> {

    public VipTeamBinder() {
        super(R.layout.card_mine_vip_team, null);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VipTeamCard item) {
        VipTeamModel m = item.getModel();
        // Each field falls back to 0 separately, so a null model shows zeros everywhere.
        text(holder, R.id.tv_member_count, String.valueOf(m == null ? 0 : m.getMember_count()));
        text(holder, R.id.tv_order_count, String.valueOf(m == null ? 0 : m.getOrder_count()));
        // Order income goes through yuan() for display, while the other three values are printed
        // as plain numbers.
        text(holder, R.id.tv_order_income, yuan(m == null ? 0 : m.getOrder_income()));
        text(holder, R.id.tv_team_count, String.valueOf(m == null ? 0 : m.getTeam_count()));
    }
}
