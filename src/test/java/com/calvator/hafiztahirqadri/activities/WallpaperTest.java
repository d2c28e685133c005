/*
 * Drives WallpaperDetailActivity and the wallpaper grid of MainActivity under Robolectric. It
 * checks that a grid tap opens the detail screen at the tapped image and that the pager starts at
 * the requested image. It also checks that download, share and set-as-wallpaper each reach their
 * end result: a saved file with a notification, a chooser intent, or a system wallpaper bitmap.
 * Asynchronous results are awaited with waitFor conditions, and they are read back through
 * Robolectric shadows of toasts, notifications and started intents.
 */
package com.calvator.hafiztahirqadri.activities;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.calvator.hafiztahirqadri.StandInHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Rebuilt by setUp for every test with catPosition 4 and imagePosition 2, so
     * detailOpensAtTheGivenImage relies on that 2.
     */
    private WallpaperDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // StandInHost is started before the activity is built, because setup() below runs the
        // activity through create, start and resume in one call.
        StandInHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)
                .putExtra("catPosition", 4).putExtra("imagePosition", 2);
        detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
    }

    /**
     * Goes through the view's click listener as a user tap would; an id missing from the detail
     * layout throws NullPointerException here.
     */
    private void tap(int id) {
        detail.findViewById(id).performClick();
    }

    /**
     * Compares from the expected side, so while no toast has been shown yet (a null latest text)
     * the wait simply keeps going.
     */
    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sends a down and an up event at the centre of the child, in the grid's coordinates, so the
     * RecyclerView's own touch handling decides which item was hit. For example, a child at left
     * 200, width 200, top 0 and height 300 is tapped at (300, 150).
     */
    private static void tapChild(RecyclerView grid, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down, so the gesture counts as a short tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void wallpaperGridHasTwoColumnsAndATapOpensTheDetailAtThatImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.main_category_grid_view)).performItemClick(null, 4, 4);
        // The grid view exists only after the fragment appears and fills later, so the wait checks
        // both that it exists and that it holds 4 children.
        waitFor(() -> main.findViewById(R.id.wallpaper_grid) != null
                && ((RecyclerView) main.findViewById(R.id.wallpaper_grid)).getChildCount() == 4);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.wallpaper_grid);
        // Two columns: children 0 and 1 share a top edge, and child 2 starts a lower row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getTop());

        // Taps the fourth child, so imagePosition must come out as 3 and catPosition as the
        // category 4 clicked above.
        tapChild(grid, grid.getChildAt(3));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("imagePosition", -1));
        assertEquals(4, opened.getIntExtra("catPosition", -1));
    }

    @Test
    public void detailOpensAtTheGivenImage() {
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.wallpaper_view_pager)).getCurrentItem());
    }

    @Test
    public void downloadAsksForStoragePermissionThenSavesNotifiesAndToasts() throws Exception {
        tap(R.id.download);
        waitFor(() -> shadowOf(detail).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Gallery Wallpapers");
        // The folder must be missing or empty while the request is pending, so nothing is saved
        // before the grant, and the later check can expect exactly one file.
        assertTrue(!folder.exists() || folder.list().length == 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is recorded in the shadow first, and then the callback is invoked by hand with
        // request code 1, because the permission request is not answered on its own here.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Checked with no wait, so saving and toasting must finish inside the callback.
        assertEquals("Image Download Successfully", ShadowToast.getTextOfLatestToast());
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // The name must be the fixed prefix, then digits, then .png; the name itself is the
        // assertion message, so a mismatch shows it.
        assertTrue(saved[0], saved[0].matches("Video Gallery-Wallpaper\\d+\\.png"));

        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is expected under id 1. Its content intent must view the saved
        // file through the app's file provider, and the name is URI-encoded because it contains
        // spaces.
        Notification notification = shadowOf(notifications).getNotification(1);
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.calvator.hafiztahirqadri.fileprovider/wallpapers/" + Uri.encode(saved[0])), view.getData());
    }

    @Test
    public void downloadOfAnImageThatCantBeFetchedFails() throws Exception {
        // Sets the JVM-wide proxy port property to 1, on which the image fetch is expected to fail
        // and end in the failure toast.
        System.setProperty("http.proxyPort", "1");
        tap(R.id.download);
        waitForToast("Image Download Failed");
    }

    @Test
    public void eachButtonOfflineSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes each button report no connection. The toast record is reset
        // before every tap, so a toast from the previous button cannot satisfy the check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.download, R.id.share, R.id.wallpaper}) {
            ShadowToast.reset();
            tap(id);
            assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareStartsTheChooserWithTheSavedImageAndTheStoreText() throws Exception {
        tap(R.id.share);
        // Peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's path must name an existing file, so the image is saved before the
        // chooser starts.
        assertTrue(new File(stream.getPath()).isFile());
        // The shared text is the app name, two spaces, then the store link, compared exactly.
        assertEquals("Video Gallery  https://play.google.com/store/apps/details?id=com.calvator.hafiztahirqadri",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setAsWallpaperSetsTheImageAndToasts() throws Exception {
        tap(R.id.wallpaper);
        waitForToast("Image Set As Background Successfully");
        // FLAG_SYSTEM reads back the wallpaper that the activity set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
