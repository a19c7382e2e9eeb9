/*
 * Lists the goods of one order in a RecyclerView, showing each item either as a normal sale row or
 * as a refund row. replaceGoods swaps in new data, and onBindViewHolder hands each GoodModel and
 * the shared type to SpuItemHolder.bind. Each holder keeps the model it last bound, so a row tap
 * passes that good to the MemberPresenter given at construction.
 */
package com.talrira.youxuan.ui.mine.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.DisplayUtils;
import com.android.sdk.common.toolbox.TimeUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderSpuAdapter extends RecyclerView.Adapter<OrderSpuAdapter.SpuItemHolder> {

    /**
     * Owned by the adapter; replaceGoods copies elements into it rather than keeping the caller's
     * list.
     */
    private List<GoodModel> goods = new ArrayList<>();
    /**
     * Passed unchanged to every bind; only the non-refund price text reads it.
     */
    private int type;

    private MineProfileView.MemberPresenter listener;

    public void setType(int type) {
        this.type = type;
    }

    public OrderSpuAdapter(Context context, MineProfileView.MemberPresenter listener) {
        this.listener = listener;
    }

    public void replaceGoods(List<GoodModel> goods){
        // Clearing and refilling the same list keeps the adapter's reference stable, and
        // notifyDataSetChanged then redraws every row.
        if(ObjectUtils.checkNonNull(this.goods)) {
            this.goods.clear();
        }
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public SpuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_spu_item_info, parent, false);
        // Each holder gets the listener once here; the good it reports is set later, on each bind.
        SpuItemHolder holder = new SpuItemHolder(rootView, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SpuItemHolder holder, int position) {
        GoodModel model = goods.get(position);
        // This is set before bind, so a recycled holder's click reports the current row's good
        // rather than an earlier one.
        holder.good = model;
        holder.bind(model, type);
    }

    @Override
    public int getItemCount() {
        // Guards against an empty list, which returns 0, the same as its size.
        return CollectionUtils.isNotEmpty(goods) ? goods.size() : 0;
    }

    static class SpuItemHolder extends RecyclerView.ViewHolder {

        private RoundImageView thumb;
        private TextView titleView;
        private TextView priceCountView;
        private TextView statusView;
        private TextView expectMoneyView;
        private int thumbWidth;
        private int thumbHeight;
        private ConstraintLayout unRefundLayout;
        private ConstraintLayout refundLayout;
        private TextView refundTimeView;
        private TextView amountMoneyView;
        private TextView refundMoneyView;
        /**
         * Assigned by onBindViewHolder and read at click time by the listener set up in the
         * constructor.
         */
        private GoodModel good;

        SpuItemHolder(View itemView, final MineProfileView.MemberPresenter listener) {
            super(itemView);
            thumb = (RoundImageView) itemView.findViewById(R.id.iv_thumb);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            priceCountView = (TextView) itemView.findViewById(R.id.tv_price_and_count);
            statusView = (TextView) itemView.findViewById(R.id.tv_spu_status);
            expectMoneyView = (TextView) itemView.findViewById(R.id.tv_expect_money);
            // The thumbnail is requested as a square a quarter of the screen width, e.g. 270 by
            // 270 on a 1080-pixel-wide screen.
            thumbWidth = DisplayUtils.getScreenWidth(thumb.getContext()) / 4;
            thumbHeight = thumbWidth;

            unRefundLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_un_refund);
            refundLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_refund);
            refundTimeView = (TextView) itemView.findViewById(R.id.tv_refund_time);
            amountMoneyView = (TextView) itemView.findViewById(R.id.tv_amount_money);
            refundMoneyView = (TextView) itemView.findViewById(R.id.tv_refund_money);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing.
                    if(ObjectUtils.checkNonNull(listener)){
                        listener.onClickOrderSpuItemCallBack(good);
                    }
                }
            });
        }

        public void bind(GoodModel model, int type) {
            // A null model leaves whatever the recycled view showed before.
            if(model == null){
                return;
            }
            Context context = itemView.getContext();
            // Refund status 0 means a normal sale; any other value switches to the refund layout,
            // and only one of the two layouts is visible at a time.
            if (model.getRefund_status() == 0) {
                ViewUtils.setVisibility(unRefundLayout, View.VISIBLE);
                ViewUtils.setVisibility(refundLayout, View.GONE);
                if (model.getImage() != null) {
                    MxImageUtils.displayImage(thumb.getContext(), thumb, model.getImage().getUrl(), thumbWidth, thumbHeight, MxImageUtils.IMAGE_TYPE.THUMB);
                } else {
                    // Clearing the drawable stops a recycled row from showing the previous good's
                    // picture.
                    thumb.setImageDrawable(null);
                }
                titleView.setText(model.getName());
                // type 2: group buy
                if (model.getAmount() > 1) {
                    // The count is shown only when more than one unit was bought, so a single unit
                    // shows just the price; prices go through ArithUtils.divString with 100 and
                    // two places.
                    String priceCountStr = type == 2 ? context.getString(R.string.spu_item_price_count_group_buy,
                            ArithUtils.divString(model.getPrice(), 100d, 2), String.valueOf(model.getAmount()))
                            : context.getString(R.string.spu_item_price_count, ArithUtils.divString(model.getPrice(), 100d, 2), String.valueOf(model.getAmount()));
                    priceCountView.setText(priceCountStr);
                } else {
                    String priceCountStr = type == 2 ? context.getString(R.string.price_format_group_buy,
                            ArithUtils.divString(model.getPrice(), 100d, 2))
                            : context.getString(R.string.price_format, ArithUtils.divString(model.getPrice(), 100d, 2));
                    priceCountView.setText(priceCountStr);
                }
                // Delivery statuses 1 to 4 each have their own label, and any other value shows
                // the no-data label.
                switch (model.getDeliver_status()) {
                    case 1:
                        statusView.setText(statusView.getContext().getString(R.string.deliver_status_unpay));
                        break;
                    case 2:
                        statusView.setText(statusView.getContext().getString(R.string.deliver_status_wait_send));
                        break;
                    case 3:
                        statusView.setText(statusView.getContext().getString(R.string.deliver_status_transport));
                        break;
                    case 4:
                        statusView.setText(statusView.getContext().getString(R.string.deliver_status_has_received));
                        break;
                    default:
                        statusView.setText(statusView.getContext().getString(R.string.label_none_data));
                        break;
                }

                // Uses the same divString scaling as the price.
                expectMoneyView.setText(ArithUtils.divString(model.getIncome(), 100d, 2));
            } else {
                //退款
                ViewUtils.setVisibility(unRefundLayout, View.GONE);
                // The refund row shows the income with a leading "- ", the formatted creation time
                // and the plain price; type is not read in this branch.
                ViewUtils.setVisibility(refundLayout, View.VISIBLE);
                refundMoneyView.setText("- " + ArithUtils.divString(model.getIncome(), 100d, 2));
                refundTimeView.setText(TimeUtils.formatTime(model.getCreate_time()));
                amountMoneyView.setText(String.format(priceCountView.getContext().getString(
                        R.string.price_format),ArithUtils.divString(model.getPrice(), 100d, 2)));
            }
        }
    }

}
