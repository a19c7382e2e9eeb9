/*
 * Fills the user header from a VipInfoCard: the nick name with a fallback, a member label picked
 * by VIP validity, and the avatar through Glide. It then wires the three tap targets with their
 * codes.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

/**
 * The user's header: avatar, nick name and VIP state. Taps: the VIP badge 5 (VIP level), the code
 * 8 (mini-program code), the VIP orders 18.
 */
public class VipInfoBinder extends ClickCardBinder<VipInfoCard> {

    public VipInfoBinder(CardItemClickListener listener) {
        super(R.layout.card_mine_vip_info, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VipInfoCard item) {
        UserInfoModel user = item.getUserInfo();
        // A missing user and an empty nick name both end in the default_nick_name string.
        String nick = user == null ? null : user.getNick_name();
        text(holder, R.id.tv_nick_name, nick == null || nick.isEmpty()
                ? holder.itemView.getContext().getString(R.string.default_nick_name) : nick);
        // The VIP label needs vip info that is present and has is_valid true; null vip info shows
        // as a normal member.
        text(holder, R.id.tv_vip_level, holder.itemView.getContext().getString(
                item.getVipInfo() != null && item.getVipInfo().isIs_valid() ? R.string.mine_vip_member : R.string.mine_normal_member));
        ImageView avatar = holder.itemView.findViewById(R.id.iv_avatar);
        // A null user, a null avatar and an empty avatar all count as no avatar.
        if (user != null && user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            Glide.with(avatar).load(user.getAvatar()).into(avatar);
        } else {
            // Clearing drops anything Glide loaded into this view before, so a reused view shows
            // no earlier user's avatar.
            Glide.with(avatar).clear(avatar);
        }
        click(holder, R.id.tv_vip_level, 5, null);
        click(holder, R.id.tv_share_code, 8, null);
        click(holder, R.id.tv_vip_order, 18, null);
    }
}
