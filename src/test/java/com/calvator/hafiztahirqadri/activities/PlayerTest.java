/*
 * Checks the two video player screens under Robolectric. The first service's WebView must load the
 * embed URL for the intent's id. The second service's full-page player must start with that id,
 * switch orientation and full-screen flags when the checked state changes, and answer
 * initialization failures with a dialog or a toast, initializing again for request code 1.
 */
package com.calvator.hafiztahirqadri.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.calvator.hafiztahirqadri.StandInHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Builds the launch intent that both player screens read: the class to start plus the
     * "videoId" extra.
     */
    private static Intent withVideo(Class<? extends Activity> player, String videoId) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("videoId", videoId);
    }

    private static YouTubePlayerView.Player player(YouTubeFullPagePlayerActivity activity) {
        // Reads the activity's private player field by reflection; the field can still be null
        // right after setup, which is why the tests wait on it.
        return ReflectionHelpers.getField(activity, "player");
    }

    @Test
    public void firstServicePlayerLoadsTheEmbedPlayerOfTheVideo() {
        DailyMotionVideoPlayerActivity activity = Robolectric.buildActivity(DailyMotionVideoPlayerActivity.class,
                withVideo(DailyMotionVideoPlayerActivity.class, "x8lec01")).setup().get();
        // The activity's content view is the WebView itself, so it is the first child of the
        // content frame; the shadow records the last URL passed to loadUrl.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.dailymotion.com/embed/video/x8lec01?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void secondServicePlayerLoadsTheVideoFullscreen() throws Exception {
        YouTubeFullPagePlayerActivity activity = Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class,
                withVideo(YouTubeFullPagePlayerActivity.class, "ytsem00001")).setup().get();
        waitFor(() -> player(activity) != null);
        YouTubePlayerView.Player player = player(activity);
        assertEquals("ytsem00001", player.getVideoId());
        assertTrue(player.isFullscreen());
        // Before any switch, the only control flag is the custom-layout one.
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT, player.getFullscreenControlFlags());
        assertEquals("Video ytsem00001", ((TextView) activity.findViewById(com.calvator.hafiztahirqadri.R.id.youtube_player_view)).getText().toString());

        // The button argument is null, so the handler must not read it. Checked asks for sensor
        // portrait and adds the always-full-screen-in-landscape flag; unchecked goes back to plain
        // sensor with only the custom-layout flag.
        activity.onCheckedChanged(null, true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE,
                player.getFullscreenControlFlags());
        activity.onCheckedChanged(null, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT, player.getFullscreenControlFlags());
    }

    @Test
    public void failuresShowTheRecoveryDialogOrAToastAndRequestCodeOneInitializesAgain() throws Exception {
        YouTubeFullPagePlayerActivity activity = Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class,
                withVideo(YouTubeFullPagePlayerActivity.class, "ytsem00002")).setup().get();
        waitFor(() -> player(activity) != null);
        YouTubePlayerView.Player first = player(activity);
        YouTubePlayerView view = (YouTubePlayerView) activity.findViewById(com.calvator.hafiztahirqadri.R.id.youtube_player_view);

        // INTERNAL_ERROR comes first because ShadowDialog remembers the latest dialog: once
        // SERVICE_MISSING has shown one, assertNull could no longer show that this failure shows
        // none.
        activity.onInitializationFailure(view, YouTubeInitializationResult.INTERNAL_ERROR);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Please Try Again Later", ShadowToast.getTextOfLatestToast());

        activity.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Request code 2 must leave the player untouched, and the check runs after idling so that
        // any posted re-initialization would already have run; code 1 initializes again and gives
        // a new player for the same video.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        shadowOf(activity.getMainLooper()).idle();
        assertSame(first, player(activity));
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        waitFor(() -> player(activity) != first);
        assertNotSame(first, player(activity));
        assertEquals("ytsem00002", player(activity).getVideoId());
    }
}
