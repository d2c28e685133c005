/*
 * Plays one video full screen, taking its id from the "videoId" intent extra. onCreate initializes
 * the player view with the API key. When initialization succeeds, the activity keeps the player,
 * asks for fullscreen, takes over layout with the custom layout flag, registers for fullscreen and
 * playback events, and loads the video unless the player was restored. The player field is set
 * only after a successful initialization, so the click and checkbox handlers depend on that having
 * happened.
 */
package com.calvator.hafiztahirqadri.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.utils.Constants;

public class YouTubeFullPagePlayerActivity extends BaseYouTubeActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnInitializedListener {
    /**
     * Orientation requested while the fullscreen control flag is switched on.
     */
    private static final int fullscreenOrientation =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    private String videoId = null;
    private YouTubePlayerView playerView;
    private boolean isFullscreen;
    private YouTubePlayer player;


    /**
     * The player fills its parent in both windowed and fullscreen states.
     */
    private void updatePlayerLayout() {

        // The cast requires the player view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();

        playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;


    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flags are read, changed and written back, so other flags such as the custom layout
        // one survive. Checking ORs in the landscape flag; unchecking ANDs with its complement,
        // which clears only that bit.
        int controlFlags = player.getFullscreenControlFlags();
        if (isChecked) {
            // Checked, the activity requests fullscreenOrientation; unchecked, orientation follows
            // the sensor again.
            setRequestedOrientation(fullscreenOrientation);
            controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
            player.setFullscreenControlFlags(controlFlags);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
            player.setFullscreenControlFlags(controlFlags);
        }

    }

    @Override
    public void onClick(View view) {
        // Requests the opposite of the last state reported to onFullscreen; the field itself
        // changes only when the player calls back.
        player.setFullscreen(!isFullscreen);

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updatePlayerLayout();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_you_tube_full_page_player);

        videoId = getIntent().getStringExtra("videoId");
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);

        // Initializing video player with developer key
        playerView.initialize(Constants.youtubeApiKey, this);

        updatePlayerLayout();

        if (player != null)
            player.setFullscreen(!isFullscreen);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // player stays null if initialization never succeeded, so it is released only when
            // set.
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // The only place isFullscreen changes, which keeps onClick's toggle in step with the
        // player.
        this.isFullscreen = isFullscreen;
        updatePlayerLayout();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        if (error.isUserRecoverableError()) {
            // Request code 1 is the one BaseYouTubeActivity.onActivityResult handles, so
            // initialization is retried after the dialog's activity returns.
            error.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, "Please Try Again Later", Toast.LENGTH_LONG).show();
        }
        Toast.makeText(this, "Please Try Again Later", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // isFullscreen is still false on first start, so this asks for fullscreen at once.
        this.player.setFullscreen(!isFullscreen);
        // With the custom layout flag, the player leaves layout changes to this activity, which
        // handles them in onFullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);

        player.setPlaybackEventListener(this);

        // A restored player resumes its previous video, so loading it again would restart
        // playback.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onSeekTo(int newPositionMillis) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, so the bars hide again after another
        // window had focus. The LAYOUT flags let content draw behind the bars, and STABLE keeps
        // the layout steady when they reappear.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
