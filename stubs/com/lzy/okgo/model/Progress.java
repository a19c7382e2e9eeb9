package com.lzy.okgo.model;

/** Stand-in for okgo's com.lzy.okgo.model.Progress: how far a download is. */
public class Progress {
    /** Share of the body received, 0 to 1 (stays 0 while the length is unknown). */
    public float fraction;
}
