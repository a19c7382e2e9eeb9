package com.talrira.youxuan.widget.activity.fragment;

/**
 * A fragment that may consume the back key.
 */
public interface BackKeyListener {
    /** @return true when the back key was consumed. */
    boolean onBackKeyPressed();
}
