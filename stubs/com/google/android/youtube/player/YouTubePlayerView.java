package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's player view (the real player needs the YouTube
 * app): initialize hands the listener, on the main looper, a player that keeps the loaded video,
 * the fullscreen state and the control flags, and tells its fullscreen listener of each change.
 * The view shows the loaded video's id.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    public class Player implements YouTubePlayer {
        private String videoId;
        private boolean fullscreen;
        private int controlFlags;
        private OnFullscreenListener fullscreenListener;

        public String getVideoId() {
            return videoId;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            setText("Video " + videoId);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public int getFullscreenControlFlags() {
            return controlFlags;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            this.controlFlags = controlFlags;
        }

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
            controlFlags |= controlFlag;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void release() {
            videoId = null;
        }
    }
}
