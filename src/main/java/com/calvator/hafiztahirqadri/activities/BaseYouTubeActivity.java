/*
 * Handles a failed player start for YouTube screens. A user-recoverable error opens the library's
 * error dialog with request code 1, and when the user returns from it, onActivityResult starts
 * initialization again on the subclass's provider. Any other error shows a long toast with the
 * error text.
 */
package com.calvator.hafiztahirqadri.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.calvator.hafiztahirqadri.utils.Constants;

public abstract class BaseYouTubeActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Provider of the player view that subclasses set up in onCreate().
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only code 1 retries, matching the code given to getErrorDialog below.
        if (requestCode == 1) {
            // Re-attempt the initialization when the user returns from the recovery activity
            getPlayerProvider().initialize(Constants.youtubeApiKey, this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format("Error (%1$s)", error.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
