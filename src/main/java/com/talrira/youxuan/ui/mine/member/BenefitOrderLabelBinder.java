/*
 * Renders a BenefitOrderLabel as one row of a MultiType list by inflating the benefit-order label
 * layout and putting the label string into its single TextView. The library calls
 * onCreateViewHolder and onBindViewHolder, and these forward to the protected createHolder and
 * bindHolder hooks. The holder looks up the TextView once for each inflated view and reuses it on
 * every bind.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;

import me.drakeet.multitype.ItemViewBinder;

public class BenefitOrderLabelBinder extends ItemViewBinder<BenefitOrderLabel, BenefitOrderLabelBinder.BenefitOrderLabelViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull BenefitOrderLabelViewHolder holder, @NonNull BenefitOrderLabel item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected BenefitOrderLabelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected BenefitOrderLabelViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout's params resolve while
        // RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.section_link_member_benefit_order_label_item_info, parent, false);
        return new BenefitOrderLabelViewHolder(root);
    }

    protected void bindHolder(@NonNull BenefitOrderLabelViewHolder holder, @NonNull BenefitOrderLabel item) {
        holder.bind(item);
    }

    static class BenefitOrderLabelViewHolder extends RecyclerView.ViewHolder {

        private TextView labelText;

        BenefitOrderLabelViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
        }

        public void bind(BenefitOrderLabel item) {
            // A null item or an empty label returns before setText, so the TextView keeps the text
            // it last held.
            if(item == null ||  StringUtils.isEmpty(item.getLabel())) {
                return;
            }

            labelText.setText(item.getLabel());
        }
    }
}
