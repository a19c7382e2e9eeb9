/*
 * Shows the action row under a material. It toggles the poster and save controls by
 * ErrorHandler2.getOperateType and routes poster, save and share taps to a MaterialClickListener
 * with the material and the row's current adapter position. The share button's visibility is never
 * changed here, so it keeps whatever the layout gives it.
 */
package com.talrira.youxuan.ui.moments.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.toast.ErrorHandler2;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;

public class OperateCardViewHolder extends RecyclerView.ViewHolder {
    private View posterButton;
    private View posterText;
    private View saveButton;
    private View shareButton;
    private TextView saveLocalText;

    OperateCardViewHolder(View view) {
        super(view);
        posterButton = view.findViewById(R.id.btn_poster);
        posterText = view.findViewById(R.id.tv_poster);
        saveButton = view.findViewById(R.id.btn_save);
        shareButton = view.findViewById(R.id.btn_share);
        saveLocalText = (TextView) view.findViewById(R.id.tv_save_local);
    }

    public void bind(final OperateCardItem item, final MaterialClickListener listener) {
        if (null == item) {
            return;
        }

        MaterialModel material = item.getMaterial();
        // Type 1 shows the save controls only. Type 2 also shows the poster button and its label
        // when the item has a good. Any other value hides all four. Each branch sets all four
        // views, so no visibility from a previous row survives a bind that gets this far.
        if (ErrorHandler2.getOperateType(material) == 1) {
            ViewUtils.setVisibility(posterButton, View.GONE);
            ViewUtils.setVisibility(posterText, View.GONE);
            ViewUtils.setVisibility(saveButton, View.VISIBLE);
            ViewUtils.setVisibility(saveLocalText, View.VISIBLE);
        } else if (ErrorHandler2.getOperateType(material) == 2) {
            ViewUtils.setVisibility(posterButton, item.getGood() != null ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(posterText, item.getGood() != null ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(saveButton, View.VISIBLE);
            ViewUtils.setVisibility(saveLocalText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(posterButton, View.GONE);
            ViewUtils.setVisibility(posterText, View.GONE);
            ViewUtils.setVisibility(saveButton, View.GONE);
            ViewUtils.setVisibility(saveLocalText, View.GONE);
        }

        // Listeners are set even when their buttons are hidden. Each one reads item.getMaterial()
        // and getAdapterPosition() at tap time, and the position is RecyclerView.NO_POSITION once
        // the row is removed.
        posterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 生成海报
                if (null != listener) {
                    listener.onClickGeneratePoster(item.getMaterial(), getAdapterPosition());
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存本地
                if (null != listener) {
                    listener.onClickSaveLocal(item.getMaterial(), getAdapterPosition());
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 一键分享
                if (null != listener) {
                    listener.onClickFastShare(item.getMaterial(), getAdapterPosition());
                }
            }
        });


    }


}
