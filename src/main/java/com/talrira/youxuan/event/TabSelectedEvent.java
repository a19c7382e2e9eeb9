package com.talrira.youxuan.event;

/**
 * Posted on the activity's event bus when a main tab is selected (0 home, 1 moments, 2 mine).
 */
public class TabSelectedEvent {
    public final int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
