/*
 * Callback that receives the picker view, a number and that number's display text.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import android.view.View;

public interface NumberPickerListener {

    void onNumberPicked(View view, int number, String numberDisplay);
}
