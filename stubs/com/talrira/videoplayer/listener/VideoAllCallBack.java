package com.talrira.videoplayer.listener;

/** Stand-in for the player callbacks of com.talrira.videoplayer (GSYVideoPlayer-like, not served). */
public interface VideoAllCallBack {
    void onStartPrepared(String url);

    void onClickStop(String url);

    void onClickResume(String url);
}
