/*
 * Renders a material's publisher avatar and name, relative post time, label and suggest tags, and
 * description, hiding each text that is empty. Long-pressing the description copies its text to
 * the clipboard and shows a success or failure toast.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.widget.util.clipboard.ClipboardHelper;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.CircleImageView;

public class TextCardViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout labelLayout;
    public CircleImageView avatar;
    public TextView nickname;
    public TextView time;
    public TextView label;
    public TextView suggest;
    public TextView desc;

    TextCardViewHolder(View view) {
        super(view);
        labelLayout = (LinearLayout) view.findViewById(R.id.ll_label);
        avatar = (CircleImageView) view.findViewById(R.id.avatar_layer);
        nickname = (TextView) view.findViewById(R.id.tv_nickname);
        time = (TextView) view.findViewById(R.id.tv_time);
        label = (TextView) view.findViewById(R.id.tv_label);
        suggest = (TextView) view.findViewById(R.id.tv_suggest);
        desc = (TextView) view.findViewById(R.id.tv_desc);
    }

    public void bind(TextCardItem item) {
        if (item == null) {
            return;
        }
        MaterialModel material = item.getMaterial();
        if (material == null) {
            return;
        }

        MxImageUtils.loadAvatar(avatar, item.getMaterial().getPublisher_avatar());
        nickname.setText(item.getMaterial().getPublisher_name());
        // The create time is turned into a relative string by MxTimeUtils. An empty result hides
        // the time view.
        setTextOrHide(time, MxTimeUtils.getMiPostRelativeCreateTime(item.getMaterial().getCreate_time()));

        // The whole tag row is hidden only when both label and suggest are empty. Otherwise each
        // tag is shown or hidden on its own; for example, a label with no suggest shows the row
        // with just the label.
        if (StringUtils.isEmpty(material.getLabel()) && StringUtils.isEmpty(material.getSuggest())) {
            ViewUtils.setVisibility(labelLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(labelLayout, View.VISIBLE);
            setTextOrHide(label, material.getLabel());
            setTextOrHide(suggest, material.getSuggest());
        }

        setTextOrHide(desc, item.getMaterial().getDescription());
        // The copy reads the view's current text, which is this bind's description. Returning
        // false reports the long click as not consumed.
        desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ClipboardHelper.copyToClipboard(itemView.getContext(), desc.getText().toString())) {
                    ToastUtils2.show(itemView.getContext(), R.string.copy_success);
                } else {
                    ToastUtils2.show(itemView.getContext(), R.string.copy_failure);
                }
                return false;
            }
        });

    }

    /**
     * Hiding does not clear the old text. It stays on the invisible view and is overwritten the
     * next time a non-empty text is shown.
     */
    private void setTextOrHide(TextView tv, String text) {
        if (StringUtils.isNotEmpty(text)) {
            ViewUtils.setVisibility(tv, View.VISIBLE);
            tv.setText(text);
        } else {
            ViewUtils.setVisibility(tv, View.GONE);
        }
    }


}
