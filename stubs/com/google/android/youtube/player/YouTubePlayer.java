/*
 * Declares fewer members than the YouTube Android Player API's interface, which also has play,
 * pause, cueVideo and seekToMillis, among others.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (the real player needs the YouTube app):
 * the members the app calls. YouTubePlayerView hands out the implementation.
 */
public interface YouTubePlayer {

    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    int getFullscreenControlFlags();

    void setFullscreenControlFlags(int controlFlags);

    void addFullscreenControlFlag(int controlFlag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void release();
}
