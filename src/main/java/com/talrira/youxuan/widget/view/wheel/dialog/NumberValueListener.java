/*
 * Callback that receives the picker view and the confirmed number as an int.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import android.view.View;

public interface NumberValueListener {

    void onNumberSelected(View view, int confirmNumber);
}
