/*
 * The start button moves the player from normal to playing, then between paused and playing, and
 * each change goes through setState, which redraws the cover, the icons and the content
 * description. startPlayLogic registers the player with VideoManager, so releaseAllVideos can
 * bring every started player back to normal.
 */
package com.talrira.videoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrira.videoplayer.VideoManager;
import com.talrira.videoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for the player view of com.talrira.videoplayer (GSYVideoPlayer-like, not served): keeps
 * the URL and the play state (normal, playing, paused) and shows it, a cover while not started, a
 * play/pause button, a back and a full-screen button. Nothing is decoded: no video is shown.
 */
public class StandardVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;

    protected final FrameLayout thumbImageViewLayout;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private String title;
    private int currentState = STATE_NORMAL;
    private boolean fullScreen;
    private VideoAllCallBack callBack;

    public StandardVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageViewLayout = new FrameLayout(context);
        addView(thumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = addButton(context, Gravity.CENTER);
        backButton = addButton(context, Gravity.TOP | Gravity.START);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        fullscreenButton = addButton(context, Gravity.BOTTOM | Gravity.END);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == STATE_PLAYING) onVideoPause();
                else if (currentState == STATE_PAUSE) onVideoResume();
                else startPlayLogic();
            }
        });
        showState();
    }

    private ImageView addButton(Context context, int gravity) {
        ImageView button = new ImageView(context);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** A new URL starts from the normal state. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        if (currentState != STATE_NORMAL) release();
        this.url = url;
        this.title = title;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) return;
        if (callBack != null) callBack.onStartPrepared(url);
        VideoManager.add(this);
        setState(STATE_PLAYING);
    }

    public void onVideoPause() {
        if (currentState != STATE_PLAYING) return;
        if (callBack != null) callBack.onClickStop(url);
        setState(STATE_PAUSE);
    }

    public void onVideoResume() {
        if (currentState != STATE_PAUSE) return;
        if (callBack != null) callBack.onClickResume(url);
        setState(STATE_PLAYING);
    }

    public void release() {
        VideoManager.remove(this);
        setState(STATE_NORMAL);
    }

    public int getCurrentState() {
        return currentState;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        showState();
    }

    /** No touch gestures (seek, volume, brightness) here. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    private void setState(int state) {
        currentState = state;
        showState();
    }

    private void showState() {
        thumbImageViewLayout.setVisibility(currentState == STATE_NORMAL ? VISIBLE : GONE);
        startButton.setImageResource(currentState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        fullscreenButton.setImageResource(fullScreen
                ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_zoom);
        setContentDescription(title);
    }
}
