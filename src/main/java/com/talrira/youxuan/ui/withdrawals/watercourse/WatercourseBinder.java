/*
 * Binds WatercourseWrapper items into rows of a MultiType list, inflating item_watercourse_info
 * and filling in the title, time and amount. The framework hooks delegate to createViewHolder and
 * bindItem, which subclasses can override. The wrapper's type decides how the amount is styled.
 * Type 1 shows it through the income_positive string in base_color, and any other type shows the
 * plain amount in c_333333.
 */
package com.talrira.youxuan.ui.withdrawals.watercourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.TimeUtils;
import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WatercourseModel;

public class WatercourseBinder extends me.drakeet.multitype.ItemViewBinder<WatercourseWrapper, RecyclerView.ViewHolder>
{
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull WatercourseWrapper item) {
        // The cast holds because onCreateViewHolder returns this binder's holder, unless
        // createViewHolder is overridden to return something else.
        bindItem((WatercourseBinder.WatercourseViewHolder)holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected WatercourseBinder.WatercourseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_watercourse_info, parent, false);
        return new WatercourseBinder.WatercourseViewHolder(view);
    }

    protected void bindItem(@NonNull WatercourseBinder.WatercourseViewHolder holder, @NonNull WatercourseWrapper item) {
        holder.bind(item);
    }

    /**
     * Static, so holders keep no reference to the binder.
     */
    static class WatercourseViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText;
        private TextView timeText;
        private TextView incomeText;

        WatercourseViewHolder(View itemView)
        {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            incomeText = (TextView) itemView.findViewById(R.id.tv_income);
        }

        public void bind(WatercourseWrapper wrapper)
        {
            int type = wrapper.getType();
            Context context = itemView.getContext();
            // The model is used below with no null check, so each wrapper must carry a non-null
            // model.
            WatercourseModel model = wrapper.getModel();
            // type 1: amount shown as positive income in the highlight color
            if(type == 1)
            {
                // The amount goes to ArithUtils.divString with 100d and 2, and the text it returns
                // is inserted into income_positive.
                incomeText.setText(context.getString(R.string.income_positive, ArithUtils.divString(model.getAmount(), 100d, 2)));
                incomeText.setTextColor(ContextCompat.getColor(context, R.color.base_color));
            }
            else
            {
                incomeText.setText(ArithUtils.divString(model.getAmount(), 100d, 2));
                incomeText.setTextColor(ContextCompat.getColor(context, R.color.c_333333));
            }
            titleText.setText(model.getTitle());
            timeText.setText(TimeUtils.formatTime(model.getTime()));
        }
    }
}
