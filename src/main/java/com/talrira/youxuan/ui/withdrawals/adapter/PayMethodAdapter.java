/*
 * Lists payment methods in a RecyclerView, with each row showing a PayMethodUIModel's name, icon
 * and selected state. Rows read the caller's list directly. updateSelection moves the selected
 * flag between two models and redraws, and a row click reports its position and model to the
 * listener.
 */
package com.talrira.youxuan.ui.withdrawals.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.pay.PayMethodUIModel;
import com.talrira.youxuan.widget.listener.ItemClickListener;

import java.util.List;

/**
 * Description：提现方式
 */
public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.PayMethodViewHolder>
{
    /**
     * Held by reference, so later edits the caller makes to this list show at the next bind. It
     * stays null after the no-argument constructor.
     */
    private List<PayMethodUIModel> payMethods;
    private ItemClickListener listener;

    public PayMethodAdapter()
    {
    }

    public PayMethodAdapter(List<PayMethodUIModel> payMethods)
    {
        this.payMethods = payMethods;
    }

    public void setOnItemClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    public void updateSelection(int prePosition, int curPosition)
    {
        // The same index for both means nothing changes, so there are no flag writes and no
        // redraw.
        if(prePosition == curPosition)
            return;
        PayMethodUIModel preItem = getItem(prePosition);
        // getItem gives null for an out-of-range index such as -1, so in that case only the new
        // row becomes selected.
        if(preItem != null)
            preItem.setSelected(false);
        PayMethodUIModel curItem = getItem(curPosition);
        if(curItem != null)
            curItem.setSelected(true);
        notifyDataSetChanged();
    }

    @Override public PayMethodViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
    {
        return createPayMethodViewHolder(parent, viewType);
    }

    public PayMethodViewHolder createPayMethodViewHolder(ViewGroup parent, int viewType)
    {
        View payMethodItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_balance_method, parent, false);
        return new PayMethodViewHolder(payMethodItemView);
    }

    @Override public void onBindViewHolder(PayMethodViewHolder holder,
            int position)
    {
        bindPayMethodViewHolder(holder, position);
    }

    public void bindPayMethodViewHolder(PayMethodViewHolder holder, int position)
    {
        if(holder == null)
            return;
        PayMethodUIModel model = getItem(position);
        holder.bind(model);
    }

    @Override public int getItemCount()
    {
        if(CollectionUtils.isEmpty(payMethods))
            return 0;
        return payMethods.size();
    }

    public PayMethodUIModel getItem(int pos)
    {
        // Any lookup exception, such as from a null list or position 3 of two items, is printed
        // and becomes null.
        try {
            return payMethods.get(pos);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public class PayMethodViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView nameText;
        private final ImageView statusIcon;

        public PayMethodViewHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.tv_pay_method);
            statusIcon = (ImageView)itemView.findViewById(R.id.iv_status);
        }

        public void bind(final PayMethodUIModel model)
        {
            // A null model leaves the row as an earlier bind left it.
            if(model == null)
                return;
            nameText.setText(model.getChineseName());
            // The zeros put no drawable on the top, right or bottom.
            nameText.setCompoundDrawablesWithIntrinsicBounds(model.getIconResId(), 0, 0, 0);
            statusIcon.setSelected(model.isSelected());
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    if(listener != null)
                        listener.onAdapterItemClick(getAdapterPosition(), -1, model);
                }
            });
        }
    }
}
