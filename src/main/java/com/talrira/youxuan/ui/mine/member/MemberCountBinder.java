/*
 * Shows the member count from a LinkMemberListModel in a list row and forwards taps on the
 * life-member text to a CardItemClickListener given at construction. The binder keeps the listener
 * and passes it to the holder on every bind. Each bind therefore installs a new click handler on
 * the life-member view. Library callbacks reach the holder through the protected createHolder and
 * bindHolder hooks.
 */
package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.listener.CardItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class MemberCountBinder extends ItemViewBinder<MemberCountItem, MemberCountBinder.MemberCountViewHolder> {

    /**
     * May be null; the click handler checks it before every call.
     */
    private CardItemClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull MemberCountViewHolder holder, @NonNull MemberCountItem item) {
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    protected MemberCountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public MemberCountBinder(CardItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    protected MemberCountViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.section_link_member_count_item_info, parent, false);
        return new MemberCountViewHolder(root);
    }

    protected void bindHolder(@NonNull MemberCountViewHolder holder, @NonNull MemberCountItem item) {
        holder.bind(item, clickListener);
    }

    static class MemberCountViewHolder extends RecyclerView.ViewHolder {

        private TextView memberCountText;
        private TextView lifeMemberText;


        MemberCountViewHolder(View itemView) {
            super(itemView);
            memberCountText = itemView.findViewById(R.id.tv_member_count);
            lifeMemberText = itemView.findViewById(R.id.tv_life_member);
        }

        public void bind(MemberCountItem item, final CardItemClickListener listener) {
            // Without the wrapper or its model nothing is set, including the click listener.
            if (item == null || item.getMemberListModel() == null) {
                return;
            }

            // The int is turned into text first, because setText with an int argument is read as a
            // string resource id.
            memberCountText.setText(String.valueOf(item.getMemberListModel().getMember_count()));
            lifeMemberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position at tap time from getAdapterPosition, action code 23
                        // and no payload object.
                        listener.onCardItemClick(getAdapterPosition(), 23, null);
                    }
                }
            });
        }
    }
}
