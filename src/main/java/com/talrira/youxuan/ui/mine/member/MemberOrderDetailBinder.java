/*
 * Renders one member order detail entry in a multitype RecyclerView list. onCreateViewHolder
 * inflates the base-info layout, and onBindViewHolder hands each MemberDetailItem to the holder's
 * bind. The holder looks up every view once in its constructor and attaches a long-press copy
 * action to the order number. bind then fills those views from the item's OrderMemberDetailInfo,
 * setting both visibility states explicitly because one holder is reused for different items.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DateUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.OrderMemberDetailInfo;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.widget.util.clipboard.ClipboardHelper;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.CircleImageView;

public class MemberOrderDetailBinder extends me.drakeet.multitype.ItemViewBinder<MemberDetailItem,
        MemberOrderDetailBinder.OrderDetailViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull OrderDetailViewHolder holder, @NonNull MemberDetailItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected OrderDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_member_order_detail_base_info, parent, false);
        return new OrderDetailViewHolder(root);
    }

    /**
     * Caches the view references so bind only sets values and never searches the layout again.
     */
    static class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout orderTypeLayout;
        private TextView orderMoneyText;
        private TextView nickNameText;
        // receive goods
        private CircleImageView avatarImage;
        private TextView receiveGoodsPeopleNameText;
        private TextView receiveGoodsPeoplePhoneText;
        // order
        private TextView orderSnText;
        private TextView orderCreateTimeText;
        private TextView orderStatusText;
        // time
        private ConstraintLayout receiveGoodsTimeLayout;
        private TextView receiveGoodsTimeText;

        OrderDetailViewHolder(View itemView) {
            super(itemView);
            orderTypeLayout = itemView.findViewById(R.id.cl_order_type);
            orderMoneyText = itemView.findViewById(R.id.tv_order_money);
            nickNameText = itemView.findViewById(R.id.tv_nick_name);
            receiveGoodsTimeLayout = itemView.findViewById(R.id.cl_receive_goods_time);
            //receive goods
            avatarImage = itemView.findViewById(R.id.civ_avatar);
            receiveGoodsPeopleNameText = itemView.findViewById(R.id.tv_receive_goods_people_name);
            receiveGoodsPeoplePhoneText = itemView.findViewById(R.id.tv_receive_goods_people_phone);
            //order
            orderSnText = itemView.findViewById(R.id.tv_order_sn);
            orderCreateTimeText = itemView.findViewById(R.id.tv_order_create_time);
            orderStatusText = itemView.findViewById(R.id.tv_order_status);
            //time
            receiveGoodsTimeText = itemView.findViewById(R.id.tv_receive_goods_time);
            // The listener reads the order number text at the moment of the long press, so it
            // copies whatever item was bound last. It returns false, so the long click is not
            // reported as consumed.
            orderSnText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (ClipboardHelper.copyToClipboard(itemView.getContext(), orderSnText.getText()
                            .toString())) {
                        ToastUtils2.show(itemView.getContext(), R.string.copy_success);
                    } else {
                        ToastUtils2.show(itemView.getContext(), R.string.copy_failure);
                    }
                    return false;
                }
            });
        }

        /**
         * With no detail info the method returns before touching any view, leaving the texts and
         * visibility from the previously bound item in place.
         */
        public void bind(MemberDetailItem data) {
            OrderMemberDetailInfo memberDetailInfo = data.getMemberDetailInfo();
            if (memberDetailInfo == null) {
                return;
            }
            UserInfoModel userInfoModel = memberDetailInfo.getUser_info();
            // The raw total price goes through ArithUtils.divString with a divisor of 100.0 and 2
            // as its last argument, and the result fills the transfer arrival amount format
            // string.
            orderMoneyText.setText(orderMoneyText.getContext()
                    .getString(R.string.transfer_arrival_amount_format,
                            ArithUtils.divString(memberDetailInfo.getTotal_price(), 100.0, 2)));
            // User info is optional; when it is null, the nickname and avatar keep their previous
            // contents.
            if (userInfoModel != null) {
                nickNameText.setText(userInfoModel.getNick_name());
                MxImageUtils.displayImage(avatarImage, userInfoModel.getAvatar());
            }
            //receive goods info
            receiveGoodsPeopleNameText.setText(memberDetailInfo.getUser_name());
            receiveGoodsPeoplePhoneText.setText(memberDetailInfo.getUser_mobile());
            // Only type 2 shows the order-type block; every other type value hides it.
            if (memberDetailInfo.getType() == 2) {
                ViewUtils.setVisibility(orderTypeLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(orderTypeLayout, View.GONE);
            }
            orderSnText.setText(memberDetailInfo.getSn());
            orderCreateTimeText.setText(DateUtils.formatTime(memberDetailInfo.getCreate_time()));
            // A true check status shows the cleared text and the receive-time row, filled from
            // check_time. A false status shows the not-cleared text and hides that row.
            if (memberDetailInfo.isCheck_status()) {
                orderStatusText.setText(R.string.already_clearing);
                ViewUtils.setVisibility(receiveGoodsTimeLayout, View.VISIBLE);
                receiveGoodsTimeText.setText(DateUtils.formatTime(memberDetailInfo.getCheck_time()));
            }
            else {
                orderStatusText.setText(R.string.no_clearing);
                ViewUtils.setVisibility(receiveGoodsTimeLayout, View.GONE);
            }
        }

    }
}
