/*
 * Shows the chosen SKU's spec on one row, or a prompt when none is chosen. A tap on the row is
 * forwarded, with the good, to the SkuOptionListener so that it can open the SKU choice.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.SkuModel;
import com.talrira.youxuan.ui.detail.callback.CommodityDetailCallbacks;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The SKU row: the chosen SKU's spec, or a prompt to choose; a tap opens the SKU choice.
 */
public class SkuBinder extends ItemViewBinder<SkuCard, SkuBinder.ViewHolder> {

    /**
     * Optional; a null listener makes the row tap do nothing.
     */
    private CommodityDetailCallbacks.SkuOptionListener listener;

    public SkuBinder(CommodityDetailCallbacks.SkuOptionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_detail_sku, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SkuCard item) {
        // The selection is read from the good itself, which SkuOptionSelectDialogFragment writes
        // when a SKU is picked, so a rebind after a pick shows the new spec. The card must carry a
        // non-null good.
        SkuModel sku = item.getGood().getSelectSkuInfo();
        if (sku != null) {
            holder.spec.setText(holder.itemView.getContext().getString(R.string.detail_sku_selected, sku.getSpec()));
        } else {
            holder.spec.setText(R.string.detail_sku_choose);
        }
        // The click listener is replaced on each bind, so a recycled row reports the good of the
        // card it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickSkuOptionsItemCallBack(item.getGood());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView spec;

        ViewHolder(View itemView) {
            super(itemView);
            spec = itemView.findViewById(R.id.tv_sku);
        }
    }
}
