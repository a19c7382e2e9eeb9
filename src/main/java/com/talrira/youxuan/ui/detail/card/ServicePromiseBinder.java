/*
 * Joins the type of each service promise into one line, skipping null promises and null types; the
 * base class hides the row when the result is empty.
 */
package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.NonNull;
import android.view.View;

import com.talrira.youxuan.model.biz.ServicePromisesModel;

/**
 * The good's service promises in one row, joined by dots.
 */
public class ServicePromiseBinder extends TextBlockBinder<ServicePromiseCard> {

    @Override
    protected CharSequence textOf(@NonNull ServicePromiseCard item, @NonNull View view) {
        StringBuilder text = new StringBuilder();
        if (item.getGood() != null && item.getGood().getService_promises() != null) {
            for (ServicePromisesModel promise : item.getGood().getService_promises()) {
                if (promise != null && promise.getType() != null) {
                    // The dot separator goes only between entries: the types "A" and "B" give "A ·
                    // B", and with no usable type the text stays empty.
                    text.append(text.length() > 0 ? " · " : "").append(promise.getType());
                }
            }
        }
        return text;
    }
}
