package com.talrira.youxuan.widget.listener;

/**
 * A tap on a material card that carries several values (for example the media and its view).
 */
public interface OnMaterialItemListener {
    void onMultiParamCardItemClick(int position, int id, Object... args);
}
