package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.ProfileInfoModel;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/**
 * Today's, this month's and the total income. Each income list row reports 7 with its kind
 * (Long 0 member orders, 1 recommended VIPs, 2 team orders, 3 wholesale).
 */
public class IncomeBinder extends ClickCardBinder<IncomeCard> {

    public IncomeBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_income, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull IncomeCard item) {
        ProfileInfoModel m = item.getModel();
        text(holder, R.id.tv_today_income, yuan(m == null ? 0 : m.getToday_income()));
        text(holder, R.id.tv_month_income, yuan(m == null ? 0 : m.getMonth_income()));
        text(holder, R.id.tv_total_income, yuan(m == null ? 0 : m.getTotal_income()));
        click(holder, R.id.tv_income_member, 7, 0L);
        click(holder, R.id.tv_income_recommend, 7, 1L);
        click(holder, R.id.tv_income_team, 7, 2L);
        click(holder, R.id.tv_income_wholesale, 7, 3L);
    }
}
