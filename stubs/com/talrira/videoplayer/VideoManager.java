package com.talrira.videoplayer;

import com.talrira.videoplayer.video.StandardVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.talrira.videoplayer.VideoManager (GSYVideoPlayer-like, not served): knows the
 * players that have started, to release them all at once.
 */
public class VideoManager {
    private static final List<StandardVideoPlayer> players = new ArrayList<>();

    public static void add(StandardVideoPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    public static void remove(StandardVideoPlayer player) {
        players.remove(player);
    }

    public static void releaseAllVideos() {
        for (StandardVideoPlayer player : new ArrayList<>(players)) {
            player.release();
        }
    }
}
