package com.talrira.youxuan.event;

/**
 * Posted when a screen is left by going back; type tells which one.
 */
public class BackEvent {
    public final int type;

    public BackEvent(int type) {
        this.type = type;
    }
}
