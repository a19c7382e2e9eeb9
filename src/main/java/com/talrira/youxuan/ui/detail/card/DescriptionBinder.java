/*
 * Builds the description text from up to three fields of the good, skipping the null or empty ones
 * and putting a line break between the rest; TextBlockBinder then hides the row when nothing is
 * left.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.view.View;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * The good's recommend word, delivery promises and freight description, one a line.
 */
public class DescriptionBinder extends TextBlockBinder<DescriptionCard> {

    @Override
    protected CharSequence textOf(@NonNull DescriptionCard item, @NonNull View view) {
        GoodModel good = item.getGood();
        StringBuilder text = new StringBuilder();
        if (good != null) {
            for (String line : new String[]{good.getRecommend_word(), good.getDelivery_promises(), good.getFreight_description()}) {
                if (line != null && line.length() > 0) {
                    // A newline goes only between kept lines: a recommend word "A", no delivery
                    // promises and a freight "B" give "A\nB".
                    text.append(text.length() > 0 ? "\n" : "").append(line);
                }
            }
        }
        return text;
    }
}
