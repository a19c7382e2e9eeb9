package com.talrira.youxuan.widget.listener;

/**
 * A tap on an adapter item: its position, the kind of tap and the item.
 */
public interface ItemClickListener {
    void onAdapterItemClick(int position, int type, Object model);
}
