package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.view.View;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.VipLevelInfo;
import com.talrira.youxuan.ui.mine.view.VipLevelView;

/**
 * The VIP level header with its own title bar: back, rules and the help icon go to the view.
 * Shows the level, the points, the points to the next level and the points that will expire.
 */
public class VipLevelHeaderHolder extends ClickCardBinder<VipLevelHeaderCard> {
    private final VipLevelView view;

    public VipLevelHeaderHolder(VipLevelView view) {
        super(R.layout.card_mine_vip_level_header, null);
        this.view = view;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VipLevelHeaderCard item) {
        VipLevelInfo m = item.getModel();
        text(holder, R.id.tv_level, holder.itemView.getContext().getString(R.string.mine_vip_level_format, m == null ? 0 : m.getLevel()));
        text(holder, R.id.tv_bonus_points, String.valueOf(m == null ? 0 : (long) m.getBonus_points()));
        text(holder, R.id.tv_next_bonus_points, String.valueOf(m == null ? 0 : (long) m.getNext_bonus_points()));
        text(holder, R.id.tv_expire_bonus_points, String.valueOf(m == null ? 0 : (long) m.getWill_expire_bonus_points()));
        text(holder, R.id.tv_income_times, String.valueOf(m == null ? 0 : m.getIncome_times()));
        holder.itemView.findViewById(R.id.iv_back).setOnClickListener((View v) -> view.onTitleBarLeft());
        holder.itemView.findViewById(R.id.tv_rule).setOnClickListener((View v) -> view.onTitleBarRight());
        holder.itemView.findViewById(R.id.iv_help).setOnClickListener((View v) -> view.onClickVipHelp());
    }
}
