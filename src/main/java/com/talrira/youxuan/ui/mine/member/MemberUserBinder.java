/*
 * Binds a MemberItem to a row showing avatar, nick name, paid amount, order count and last order
 * time. bindHolder stores the item in the holder before calling bind. The click listener is
 * created once per view in the constructor, so it reads whichever item was bound last. Name and
 * avatar come from the model's user info, with a default nick name string as fallback. Amounts and
 * times are formatted through app utilities.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.MemberModel;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MemberUserBinder extends ItemViewBinder<MemberItem, MemberUserBinder.MemberUserViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull MemberUserViewHolder holder, @NonNull MemberItem item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected MemberUserViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected MemberUserViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.section_link_member_user_item_info, parent, false);
        return new MemberUserViewHolder(root);
    }

    protected void bindHolder(@NonNull MemberUserViewHolder holder, @NonNull MemberItem item) {
        // Assigned before bind so the per-view click handler sees the row's current item.
        holder.member = item;
        holder.bind(item);
    }

    static class MemberUserViewHolder extends RecyclerView.ViewHolder {

        /**
         * Item most recently bound to this view, replaced by bindHolder on each bind.
         */
        private MemberItem member;
        private CircleImageView avatarView;
        private TextView nickNameText;
        private TextView payMoneyText;
        private TextView payCountText;
        private TextView recentPayText;

        MemberUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameText = itemView.findViewById(R.id.tv_nick_name);
            payMoneyText = itemView.findViewById(R.id.tv_pay_money);
            payCountText = itemView.findViewById(R.id.tv_pay_count);
            recentPayText = itemView.findViewById(R.id.tv_recent_pay);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (member == null || member.getMemberModel() == null || member.getMemberModel().getUser_info() == null) {
                        return;
                    }

                }
            });
        }

        public void bind(MemberItem item) {
            // A null item or model leaves every view unchanged.
            if (item == null || item.getMemberModel() == null) {
                return;
            }

            MemberModel member = item.getMemberModel();
            // With user info, an empty nick name falls back to the default string and the avatar
            // loads from the info. Without user info, only the name is reset and the avatar view
            // is not touched.
            if (member.getUser_info() != null) {
                if (StringUtils.isNotEmpty(member.getUser_info().getNick_name())) {
                    nickNameText.setText(member.getUser_info().getNick_name());
                } else {
                    nickNameText.setText(nickNameText.getContext().getString(R.string.default_nick_name));
                }
                MxImageUtils.displayImage(avatarView,member.getUser_info().getAvatar());
            } else {
                nickNameText.setText(nickNameText.getContext().getString(R.string.default_nick_name));
            }
            // Money is passed to ArithUtils.divString with divisor 100.00 and 2 as the last
            // argument, then placed in transfer_arrival_amount_format; for example, 1234 divided
            // by 100 is 12.34.
            payMoneyText.setText(itemView.getContext().getString(R.string.transfer_arrival_amount_format, ArithUtils.divString(member.getMoney(),100.00,2)));
            // The count is converted to a String because an int passed to setText would be treated
            // as a resource id.
            payCountText.setText(String.valueOf(member.getOrder_count()));

            // A last order time of 0 shows label_none_time instead of a formatted date.
            if(member.getLast_order_time() == 0){
                recentPayText.setText(R.string.label_none_time);
            } else {
                recentPayText.setText(MxTimeUtils.getTimeFormatYyyymmddHHmm(member.getLast_order_time()));
            }
        }
    }
}
