/*
 * Binds an OrderItemWrapper to an expandable order card. The card shows pay time, buyer avatar and
 * name, order status, expected income, item count, and a nested list of the order's goods. The
 * binder holds a MemberPresenter and a CardItemClickListener and passes both to each holder at
 * creation: the presenter goes to the nested OrderSpuAdapter, the listener to the card click
 * handler. On each bind, bindHolder registers the holder's ExpansionLayout with its
 * ExpansionToggle and stores the wrapper, then bind collapses the panel and refills the views. An
 * ExpansionStateListener keeps the status label and indicator icon in step with the panel state.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.OrderItemModel;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.ui.mine.adapter.OrderSpuAdapter;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.talrira.youxuan.widget.view.CircleImageView;
import com.talrira.youxuan.widget.view.expansionpanel.ExpansionLayout;
import com.talrira.youxuan.widget.view.expansionpanel.viewgroup.ExpansionToggle;

import me.drakeet.multitype.ItemViewBinder;

public class SpuOrderBinder extends ItemViewBinder<OrderItemWrapper, SpuOrderBinder.SpuOrderViewHolder> {

    /**
     * Shared by every nested OrderSpuAdapter created for this binder's holders.
     */
    private MineProfileView.MemberPresenter presenter;
    /**
     * Handed to each holder's card click handler, which checks it for null.
     */
    private CardItemClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull SpuOrderViewHolder holder, @NonNull OrderItemWrapper item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected SpuOrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }


    public SpuOrderBinder(MineProfileView.MemberPresenter presenter, CardItemClickListener clickListener) {
        this.presenter = presenter;
        this.clickListener = clickListener;
    }

    @NonNull
    protected SpuOrderViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.section_link_member_benefit_order_spu_item_info, parent, false);
        return new SpuOrderViewHolder(root, presenter, clickListener);
    }

    protected void bindHolder(@NonNull SpuOrderViewHolder holder, @NonNull OrderItemWrapper item) {
        // Registers the holder's panel with its toggle on each bind, before bind collapses that
        // panel.
        holder.expansionToggle.add(holder.getExpansionLayout());
        // Stored before bind so the card click handler, created once per view, sends the current
        // order model.
        holder.item = item;
        holder.bind(item);
    }

    static class SpuOrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * One toggle per holder, created with it and disabled in the constructor.
         */
        private final ExpansionToggle expansionToggle = new ExpansionToggle();
        private TextView payTimeText;
        private TextView statusText;
        private CircleImageView avatarView;
        private TextView nickNameText;
        private ConstraintLayout itemLayout;
        private TextView moreInfoText;
        private TextView expectMoneyLabel;
        private TextView expectMoneyText;
        private TextView spuCountText;
        private TextView statusLabel;

        private AppCompatImageView headerIndicator;
        private ExpansionLayout expansionLayout;
        private LinearLayout expandContainer;
        private RecyclerView spuList;
        private OrderSpuAdapter spuAdapter;
        /**
         * Wrapper currently shown, read by the card click handler when tapped.
         */
        private OrderItemWrapper item;

        private SpuOrderViewHolder(View itemView, MineProfileView.MemberPresenter presenter, final CardItemClickListener listener) {
            super(itemView);
            payTimeText = itemView.findViewById(R.id.tv_order_pay_time);
            statusText = itemView.findViewById(R.id.tv_order_status);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameText = itemView.findViewById(R.id.tv_nick_name);
            itemLayout = itemView.findViewById(R.id.cl_item);
            moreInfoText = itemView.findViewById(R.id.tv_more_info);
            expectMoneyText = itemView.findViewById(R.id.tv_expect_money);
            expectMoneyLabel = itemView.findViewById(R.id.tv_expect_money_label);
            spuCountText = itemView.findViewById(R.id.tv_spu_count);
            statusLabel = itemView.findViewById(R.id.tv_status);

            headerIndicator = itemView.findViewById(R.id.iv_headerIndicator);
            expansionLayout = itemView.findViewById(R.id.vw_expansionLayout);
            expandContainer = itemView.findViewById(R.id.ll_expand_container);

            spuList = itemView.findViewById(R.id.recyclerView);
            // The nested list, layout manager and adapter are built once per inflated view and
            // reused across binds; binds only replace their data.
            spuList.setLayoutManager(new LinearLayoutManager(spuList.getContext()));
            spuAdapter = new OrderSpuAdapter(spuList.getContext(), presenter);
            spuList.setAdapter(spuAdapter);

            expansionToggle.setEnabled(false);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the position at tap time, action code 34 and the wrapped
                        // OrderItemModel as payload.
                        listener.onCardItemClick(getAdapterPosition(), 34, item.getModel());
                    }
                }
            });

            // The status label and indicator icon change only through this callback, so both
            // follow the panel's reported state: expanded shows spu_collpose with icon_collapse,
            // collapsed shows spu_expand with icon_expand.
            expansionLayout.addListener(new ExpansionLayout.ExpansionStateListener() {
                @Override
                public void onStateChanged(ExpansionLayout expansionLayout, boolean expanded) {
                    statusLabel.setText(expanded ? statusLabel.getContext().getString(R.string.spu_collpose) : statusLabel.getContext().getString(R.string.spu_expand));
                    if (expanded) {
                        headerIndicator.setImageResource(R.drawable.icon_collapse);
                    } else {
                        headerIndicator.setImageResource(R.drawable.icon_expand);
                    }
                }
            });
        }

        public void bind(OrderItemWrapper itemWrapper) {
            // A null wrapper or model leaves the card's views as they were.
            if (itemWrapper == null || itemWrapper.getModel() == null) {
                return;
            }

            // Each bind starts the panel collapsed, so a recycled card does not stay open for a
            // different order.
            expansionLayout.collapse(false);

            OrderItemModel item = itemWrapper.getModel();
            // Order time is formatted by MxTimeUtils.getTime and inserted into the pay time format
            // string.
            payTimeText.setText(String.format(payTimeText.getContext().getString(R.string.link_member_benefit_order_pay_time), MxTimeUtils.getTime(item.getOrder_time())));
            // Missing user info and an empty nick name both fall back to the default nick name.
            // The avatar is set only when user info exists, and cleared otherwise.
            if (item.getUser_info() != null) {
                UserInfoModel userInfo = item.getUser_info();
                MxImageUtils.displayImage(avatarView, userInfo.getAvatar());
                if (StringUtils.isNotEmpty(userInfo.getNick_name())) {
                    nickNameText.setText(userInfo.getNick_name());
                } else {
                    nickNameText.setText(nickNameText.getContext().getString(R.string.default_nick_name));
                }
            } else {
                avatarView.setImageDrawable(null);
                nickNameText.setText(nickNameText.getContext().getString(R.string.default_nick_name));
            }

            // Status 0 shows order_state_doing, 1 shows order_state_done, and any other value
            // shows label_none_data.
            switch (item.getOrder_status()) {
                case 0:
                    statusText.setText(statusText.getContext().getString(R.string.order_state_doing));
                    break;
                case 1:
                    statusText.setText(statusText.getContext().getString(R.string.order_state_done));
                    break;
                default:
                    statusText.setText(statusText.getContext().getString(R.string.label_none_data));
                    break;
            }
            // Income is set as plain text from ArithUtils.divString with divisor 100.00 and 2 as
            // the last argument, without the currency format string used by other rows.
            expectMoneyText.setText(ArithUtils.divString(item.getIncome(), 100.00, 2));
            // The count shown comes from the model's item_count field, not from the size of the
            // goods list.
            spuCountText.setText(String.format(spuCountText.getContext().getString(R.string.spu_count), item.getItem_count()));
            // replaceGoods runs only for a non-empty goods list; with null or no goods, the nested
            // adapter is not called.
            if (CollectionUtils.isNotEmpty(item.getItems()) && spuAdapter != null) {
                spuAdapter.replaceGoods(item.getItems());
            }


        }

        /**
         * Lets bindHolder register this holder's panel with its toggle.
         */
        public ExpansionLayout getExpansionLayout() {
            return expansionLayout;
        }
    }
}
