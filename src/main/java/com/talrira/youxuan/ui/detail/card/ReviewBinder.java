package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Review row; ReviewCard carries no text, so the row stays hidden.
 */
public class ReviewBinder extends TextBlockBinder<ReviewCard> {

    @Override
    protected CharSequence textOf(@NonNull ReviewCard item, @NonNull View view) {
        return null;
    }
}
