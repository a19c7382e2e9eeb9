/*
 * Shows the good's co-recommend words as a text block; with no good or no words, the base class
 * hides the row.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The good's co-recommend words.
 */
public class RecommendWordBinder extends TextBlockBinder<RecommendWordCard> {

    @Override
    protected CharSequence textOf(@NonNull RecommendWordCard item, @NonNull View view) {
        return item.getGood() == null ? null : item.getGood().getCo_recommend_word();
    }
}
