/*
 * Binds a ProfileInfoCard to card_mine_profile_info. It shows the member, team and income_times
 * counts as integers and the wallet amount converted from cents by yuan, then sets click types 6,
 * 16 and 17 on the three count blocks with no value.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.ProfileInfoModel;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/**
 * Members, team, income multiple and wallet. Taps: members 6, team 16, income multiple 17.
 * Without a profile the counts show 0.
 */
public class ProfileInfoBinder extends ClickCardBinder<ProfileInfoCard> {

    public ProfileInfoBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_profile_info, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull ProfileInfoCard item) {
        ProfileInfoModel m = item.getModel();
        text(holder, R.id.tv_member_count, String.valueOf(m == null ? 0 : m.getMember_count()));
        text(holder, R.id.tv_team_count, String.valueOf(m == null ? 0 : m.getTeam_count()));
        text(holder, R.id.tv_income_times, String.valueOf(m == null ? 0 : m.getIncome_times()));
        // yuan divides by 100 with two decimals, so a wallet_amount of 12345 shows 123.45 and a
        // null profile 0.00.
        text(holder, R.id.tv_wallet_amount, yuan(m == null ? 0 : m.getWallet_amount()));
        // Only the three count blocks report taps.
        click(holder, R.id.ll_member_count, 6, null);
        click(holder, R.id.ll_team_count, 16, null);
        click(holder, R.id.ll_income_times, 17, null);
    }
}
