/*
 * Shows the text of one detail_info entry; a null info or null text yields null, which the base
 * class turns into a hidden row.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A text block of the good's detail_info.
 */
public class DetailTemplateBinder extends TextBlockBinder<DetailTemplateCard> {

    @Override
    protected CharSequence textOf(@NonNull DetailTemplateCard item, @NonNull View view) {
        return item.getInfo() == null ? null : item.getInfo().getText();
    }
}
