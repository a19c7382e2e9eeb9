package com.talrira.videoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.talrira.videoplayer.video.StandardVideoPlayer;

/**
 * Stand-in for com.talrira.videoplayer.utils.OrientationUtils (GSYVideoPlayer-like, not served):
 * turns the activity between portrait and full-screen landscape for a player. The screen type is
 * the requested orientation: 0 landscape, 1 portrait.
 */
public class OrientationUtils {
    private Activity activity;
    private final StandardVideoPlayer player;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void toggleOrientation() {
        if (activity == null) return;
        boolean toLandscape = screenType != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        screenType = toLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(screenType);
        if (toLandscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player.setFullScreen(toLandscape);
    }

    public int getScreenType() {
        return screenType;
    }

    /** Lets go of the activity: later toggles do nothing. */
    public void releaseListener() {
        activity = null;
    }
}
