package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.view.View;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The head of an income list: the time range (type 0: start and end day, else the month), the
 * count and the income. Taps: start 1, end 2, month 3 (each with the TimeSelectInfo), the help
 * icon the card's click type.
 */
public class IncomeSummaryBinder extends ClickCardBinder<IncomeSummaryCard> {

    public IncomeSummaryBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_income_summary, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull IncomeSummaryCard item) {
        TimeSelectInfo info = item.getInfo();
        boolean byDay = info == null || info.getTimeType() == 0;
        holder.itemView.findViewById(R.id.ll_range).setVisibility(byDay ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.tv_month).setVisibility(byDay ? View.GONE : View.VISIBLE);
        if (info != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            text(holder, R.id.tv_start_time, day.format(new Date(info.getStartTime())));
            text(holder, R.id.tv_end_time, day.format(new Date(info.getEndTime())));
            text(holder, R.id.tv_month, new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(new Date(info.getStartTime())));
        }
        text(holder, R.id.tv_count, String.valueOf(item.getCount()));
        text(holder, R.id.tv_income, yuan(item.getIncome()));
        click(holder, R.id.tv_start_time, 1, info);
        click(holder, R.id.tv_end_time, 2, info);
        click(holder, R.id.tv_month, 3, info);
        click(holder, R.id.iv_help, item.getClickType(), info);
    }
}
