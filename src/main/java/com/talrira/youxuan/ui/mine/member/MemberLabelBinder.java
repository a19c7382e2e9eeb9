/*
 * Binds a MemberLabelItem to a single-TextView row inflated from the member label layout.
 * MultiType's create and bind callbacks forward to the protected createHolder and bindHolder
 * hooks. The holder looks up its TextView once for each inflated view.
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

public class MemberLabelBinder extends ItemViewBinder<MemberLabelItem, MemberLabelBinder.MemberLabelViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull MemberLabelViewHolder holder, @NonNull MemberLabelItem item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected MemberLabelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected MemberLabelViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with the parent and attachToRoot false resolves layout params without
        // attaching; RecyclerView adds the row.
        View root = inflater.inflate(R.layout.section_member_label_item_info, parent, false);
        return new MemberLabelViewHolder(root);
    }

    protected void bindHolder(@NonNull MemberLabelViewHolder holder, @NonNull MemberLabelItem item) {
        holder.bind(item);
    }

    static class MemberLabelViewHolder extends RecyclerView.ViewHolder {

        private TextView labelText;

        MemberLabelViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
        }

        public void bind(MemberLabelItem item) {
            // A null item or an empty label returns early, leaving the TextView's earlier text in
            // place.
            if(item == null ||  StringUtils.isEmpty(item.getLabel())) {
                return;
            }

            labelText.setText(item.getLabel());
        }
    }
}
