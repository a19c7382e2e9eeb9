/*
 * Shows a bottom sheet with the good's name and one option row per SKU, giving its spec and price.
 * The selected SKU is marked and SKUs without stock are disabled. setGoodModel must be called
 * before the view is created; show stores the listener and shows the sheet under TAG. A pick
 * writes the SKU and its index onto the good, tells the listener, then dismisses the sheet.
 */
package com.talrira.youxuan.ui.detail.sheet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrira.video.sdk.utils.ArithUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.SkuModel;
import com.talrira.youxuan.ui.detail.callback.SkuSelectListener;

import java.util.List;

/**
 * Bottom sheet listing the good's SKUs; a pick is stored on the good (selectSkuInfo,
 * selectSkuIndex), reported to the listener and closes the sheet.
 */
public class SkuOptionSelectDialogFragment extends BottomSheetDialogFragment {

    /**
     * The fragment tag under which show adds the sheet, so a caller can find it again by this tag.
     */
    public static final String TAG = "SkuOptionSelectDialogFragment";

    private GoodModel goodModel;
    private SkuSelectListener listener;

    public void setGoodModel(GoodModel goodModel) {
        this.goodModel = goodModel;
    }

    public void show(FragmentManager manager, SkuSelectListener listener) {
        this.listener = listener;
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sku_option_select, container, false);
        // Without a good, only the bare layout is returned, with no name and no options.
        if (goodModel == null) {
            return root;
        }
        ((TextView) root.findViewById(R.id.tv_name)).setText(goodModel.getName());
        LinearLayout options = root.findViewById(R.id.ll_sku_options);
        List<SkuModel> skus = goodModel.getSkus();
        // A null SKU list leaves the options empty, because the loop condition checks it on each
        // pass.
        for (int i = 0; skus != null && i < skus.size(); i++) {
            final SkuModel sku = skus.get(i);
            final int index = i;
            TextView option = (TextView) inflater.inflate(R.layout.item_sku_option, options, false);
            option.setText(getString(R.string.detail_sku_option_format, sku.getSpec(), ArithUtils.divString(sku.getPrice(), 100d, 2)));
            // The SKU is compared by reference, so only the very object stored as selectSkuInfo is
            // marked.
            option.setSelected(sku == goodModel.getSelectSkuInfo());
            // A disabled row takes no taps, so a SKU with zero or negative remaining inventory
            // cannot be picked.
            option.setEnabled(sku.getRemain_inventory() > 0);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodModel.setSelectSkuInfo(sku);
                    goodModel.setSelectSkuIndex(index);
                    if (listener != null) {
                        listener.onSkuSelected(sku);
                    }
                    // Dismissing with state loss allowed avoids an exception when the tap lands
                    // after the fragment state has been saved.
                    dismissAllowingStateLoss();
                }
            });
            options.addView(option);
        }
        return root;
    }
}
