package com.talrira.youxuan.widget.listener;

/**
 * A tap on a list card: its position, the kind of tap and the card's data.
 */
public interface CardItemClickListener {
    void onCardItemClick(int position, int type, Object data);
}
