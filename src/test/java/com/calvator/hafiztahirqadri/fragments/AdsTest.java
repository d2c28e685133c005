/*
 * Checks how interstitial and banner ads are gated across MainActivity's screens and the wallpaper
 * detail screen, switching networks by writing fields of the app's ad settings through reflection.
 * openScreen navigates to one of four screens and returns an Opening that repeats the same
 * navigation to the target, so a test can trigger it again and again. Click and ad callbacks are
 * posted to the main looper, so every step is followed by idle() before results are read.
 * Constants.pageIndex and the ShadowDialog record are shared static state, so tests clear them
 * before counting openings.
 */
package com.calvator.hafiztahirqadri.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvator.hafiztahirqadri.ApplicationSingleton.BaseApplication;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.StandInHost;
import com.calvator.hafiztahirqadri.activities.MainActivity;
import com.calvator.hafiztahirqadri.activities.WallpaperDetailActivity;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.calvator.hafiztahirqadri.StandInHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Unlike Runnable, run may throw a checked exception, so each opening can be called directly
     * in a test method declared to throw.
     */
    private interface Opening {
        void run() throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    /**
     * Writes straight into the live ad settings object, so the value holds for every later read in
     * this process until overwritten; the field name must match the settings class's own field.
     */
    private static void setAdSetting(String field, Object value) {
        ReflectionHelpers.setField(BaseApplication.getInstance().getConfig().getAdSettings(), field, value);
    }

    /**
     * Runs every main-looper task that is due now, so posted click and ad callbacks have finished
     * before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen (0 grid, 1 and 2 the video lists of the two services, 3 the wallpaper
     * grid) and gives what opens its target from there.
     */
    private static Opening openScreen(MainActivity activity, int screen) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.main_category_grid_view);
        // Screen 0 needs no navigation: its opening clicks grid position 6 from the home grid
        // itself.
        if (screen == 0) {
            return () -> grid.performItemClick(null, 6, 6);
        }
        // Maps screen to grid position. For example, screen 2 clicks position 2, and screen 3
        // clicks position 4 for the wallpaper grid.
        int category = new int[]{0, 0, 2, 4}[screen];
        grid.performItemClick(null, category, category);
        // Commits the transaction now so the fragment lookup below finds the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        if (screen == 3) {
            WallpaperListFragment wallpapers = (WallpaperListFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            // The wallpaper opening calls the fragment's click handler for image 0 of that
            // category instead of tapping a grid item.
            return () -> wallpapers.onWallpaperClicked(category, 0);
        }
        ListView list = (ListView) activity.findViewById(R.id.video_list_view);
        // Waits for more than one row because row 0 is the header, and the opening clicks row 1,
        // the first video.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return () -> list.performItemClick(null, 1, 1);
    }

    @Test
    public void everyThirdOpeningOnEachScreenShowsTheInterstitialOfEitherNetworkAndTheTargetOpensWhenItCloses() throws Exception {
        // Every screen is run once with AdMob and once with StartApp.
        for (boolean admob : new boolean[]{true, false}) {
            setAdSetting("admobEnabled", admob);
            for (int screen = 0; screen < 4; screen++) {
                String where = (admob ? "AdMob" : "StartApp") + " on screen " + screen;
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                Opening opening = openScreen(activity, screen);
                idle();
                // Cleared after navigation, so only the openings in the loop below are counted.
                Constants.pageIndex = 0;
                ShadowDialog.reset();
                // The sixth opening finds the ad used up and not yet reloaded, so it goes straight through.
                for (int i = 1; i <= 6; i++) {
                    opening.run();
                    idle();
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    // Openings 1, 2, 4, 5 and 6 start the target at once; only opening 3 is held
                    // back.
                    if (i != 3) {
                        assertNotNull(where + ", opening " + i, started);
                        continue;
                    }
                    assertNull(where, started);
                    Dialog ad = ShadowDialog.getLatestDialog();
                    assertTrue(where, ad.isShowing());
                    // The ad is a dialog with the message Ad. Clicking its positive button closes
                    // it, after which the held-back target must start.
                    assertEquals("Ad", shadowOf((AlertDialog) ad).getMessage().toString());
                    ((AlertDialog) ad).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    idle();
                    assertNotNull(where, shadowOf(activity).getNextStartedActivity());
                    // The counter is back at 0 once the ad closes, so counting restarts from
                    // there.
                    assertEquals(0, Constants.pageIndex);
                }
                // No ad dialog may remain on screen after the six openings.
                assertTrue(where, !ShadowDialog.getLatestDialog().isShowing());
                // Finished so that the next screen starts from a freshly built activity.
                activity.finish();
            }
        }
    }

    @Test
    public void withStartAppTheVideoListShowsAgainWhenTheActivityResumesAfterTheInterstitial() throws Exception {
        setAdSetting("admobEnabled", false);
        for (int screen = 1; screen <= 2; screen++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            Opening opening = openScreen(activity, screen);
            idle();
            Constants.pageIndex = 0;
            for (int i = 1; i <= 3; i++) {
                opening.run();
                idle();
                // The target starts for openings 1 and 2; on opening 3 the ad appears instead.
                assertEquals("screen " + screen, i < 3, shadowOf(activity).getNextStartedActivity() != null);
            }
            AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertEquals("Ad", shadowOf(ad).getMessage().toString());
            ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertNotNull("screen " + screen, shadowOf(activity).getNextStartedActivity());
            // Pausing and resuming stands in for returning to the activity after the ad. The list
            // must then be visible again and the loading view gone.
            controller.pause().resume();
            idle();
            assertEquals("screen " + screen, View.VISIBLE, activity.findViewById(R.id.video_list_view).getVisibility());
            assertEquals("screen " + screen, View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds a new detail activity for category 4 on each call, so its banner reflects the ad
     * settings and connectivity current at that moment.
     */
    private static LinearLayout bannerOfDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)
                .putExtra("catPosition", 4);
        return (LinearLayout) Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get()
                .findViewById(R.id.banner_ad);
    }

    @Test
    public void detailBannerIsAdMobsWithABannerIdElseStartAppsAndNoneOffline() {
        // With default settings the banner is an AdView. Clearing bannerId switches it to a
        // StartApp Banner, and with no active network the container stays empty.
        assertTrue(bannerOfDetail().getChildAt(0) instanceof AdView);
        setAdSetting("bannerId", null);
        assertTrue(bannerOfDetail().getChildAt(0) instanceof Banner);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, bannerOfDetail().getChildCount());
    }
}
