/*
 * Tests the two video list fragments against the server started by StandInHost, keeping its base
 * URL so that expected thumbnail and playlist URLs can be built from it. Each test opens a
 * category from the home grid and waits until the list adapter holds the expected count. It then
 * pages by calling the fragment's scroll callback as if the list had reached its end. Error cases
 * rewrite the static playlist URL templates in Constants to an unreachable port or a missing path,
 * then check the dialog that appears.
 */
package com.calvator.hafiztahirqadri.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.StandInHost;
import com.calvator.hafiztahirqadri.activities.DailyMotionVideoPlayerActivity;
import com.calvator.hafiztahirqadri.activities.MainActivity;
import com.calvator.hafiztahirqadri.activities.YouTubeFullPagePlayerActivity;
import com.calvator.hafiztahirqadri.models.Video;
import com.calvator.hafiztahirqadri.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import static com.calvator.hafiztahirqadri.StandInHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private MainActivity activity;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInHost.start().getBaseUrl();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Commits pending transactions so the fragment returned is the one this click just opened.
     */
    private Fragment open(int position) {
        ((GridView) activity.findViewById(R.id.main_category_grid_view)).performItemClick(null, position, position);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.video_list_view);
    }

    private int videoCount() {
        // Header rows are subtracted so that only video rows count.
        return list().getAdapter().getCount() - list().getHeaderViewsCount();
    }

    private Set<String> videoIds() {
        // A TreeSet sorts the ids, so the toString comparisons below do not depend on list order.
        Set<String> ids = new TreeSet<>();
        for (int i = list().getHeaderViewsCount(); i < list().getAdapter().getCount(); i++) {
            ids.add(((Video) list().getAdapter().getItem(i)).getVideoId());
        }
        return ids;
    }

    private void scrollToEnd(AbsListView.OnScrollListener fragment) {
        int total = list().getAdapter().getCount();
        // Reports 8 visible rows ending at the last row; for example, a total of 13 gives first
        // visible 5, 8 visible, 13 total, which is the end-of-list case the tests expect to load
        // the next page.
        fragment.onScroll(list(), total - 8, 8, total);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstServicePlaylistPagesWhileTheServerHasMoreAndTapOpensItsPlayer() throws Exception {
        VideoListFragment fragment = (VideoListFragment) open(0);
        // The first page holds 12 videos.
        waitFor(() -> videoCount() == 12);
        View header = list().getAdapter().getView(0, null, list());
        assertEquals("Lectures", text(header, R.id.header_title));
        assertEquals("Recorded lectures, newest first", text(header, R.id.header_desc));
        assertEquals("[x8lec01, x8lec02, x8lec03, x8lec04, x8lec05, x8lec06, x8lec07, x8lec08, x8lec09, x8lec10, x8lec11, x8lec12]", videoIds().toString());

        scrollToEnd(fragment);
        // The load-more view shows while the next page loads, and that page brings the total to
        // 14.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loade_more_ln).getVisibility());
        waitFor(() -> videoCount() == 14);
        scrollToEnd(fragment);
        // Another scroll at 14 leaves the load-more view hidden, because no further page is
        // expected.
        assertEquals(View.GONE, activity.findViewById(R.id.loade_more_ln).getVisibility());

        // Tapping the header row starts nothing; row 1 is the first video and must open the first
        // service's player with its id.
        list().performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Video first = (Video) list().getAdapter().getItem(1);
        list().performItemClick(null, 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyMotionVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(first.getVideoId(), player.getStringExtra("videoId"));
    }

    @Test
    public void secondServicePlaylistPagesByTokenAndTapOpensItsPlayer() throws Exception {
        VideoListFragment2 fragment = (VideoListFragment2) open(2);
        waitFor(() -> videoCount() == 12);
        assertEquals("Seminars", text(list().getAdapter().getView(0, null, list()), R.id.header_title));
        Video first = (Video) list().getAdapter().getItem(1);
        // The thumbnail URL is the server base, then /vi/, the video id and /mqdefault.jpg.
        assertEquals(base + "/vi/" + first.getVideoId() + "/mqdefault.jpg", first.getThumbnailUrl());

        scrollToEnd(fragment);
        // One more page brings the total to 14, and after that the load-more view stays hidden.
        waitFor(() -> videoCount() == 14);
        scrollToEnd(fragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loade_more_ln).getVisibility());
        assertEquals("[ytsem00001, ytsem00002, ytsem00003, ytsem00004, ytsem00005, ytsem00006, ytsem00007, ytsem00008, ytsem00009, ytsem00010, ytsem00011, ytsem00012, ytsem00013, ytsem00014]",
                videoIds().toString());

        list().performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list().performItemClick(null, 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeFullPagePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(first.getVideoId(), player.getStringExtra("videoId"));
    }

    @Test
    public void searchCategoriesOfBothServicesListTheMatchingVideos() throws Exception {
        // Positions 1 and 3 are search categories, and every id they list must carry the prefix of
        // that search's results.
        open(1);
        waitFor(() -> videoCount() == 12);
        for (String id : videoIds()) {
            assertTrue(id, id.startsWith("x8fri"));
        }
        activity.getSupportFragmentManager().popBackStackImmediate();
        open(3);
        waitFor(() -> videoCount() == 12);
        for (String id : videoIds()) {
            assertTrue(id, id.startsWith("ytqa"));
        }
    }

    @Test
    public void unreachableServerShowsTheConnectionDialogWhoseButtonsRetryAndGoBack() throws Exception {
        // The template keeps its placeholders so URL building works as usual, but port 1 on
        // localhost is expected to refuse, which brings up the connection dialog.
        Constants.dailymotionPlaylistUrl = "http://127.0.0.1:1/playlist/{playlistId}/videos?page={page}&limit={maxResults}";
        open(0);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        AlertDialog first = latestDialog();
        assertEquals("Please check your internet connection!", text(first.getWindow().getDecorView(), android.R.id.message));

        // The positive button retries, fails again and shows a new dialog instance, which is
        // checked by identity. The negative button then returns to the category grid.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestDialog() != first && latestDialog().isShowing());
        assertNotSame(first, latestDialog());

        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CategoryFragment);
    }

    @Test
    public void serverErrorShowsTheMaintenanceDialogOnBothServices() throws Exception {
        // Both templates point under /missing, a path expected to answer with an error status, so
        // both services show the maintenance message; each keeps its own placeholders.
        Constants.dailymotionPlaylistUrl = base + "/missing/{playlistId}?page={page}&limit={maxResults}";
        Constants.youtubePlaylistUrl = base + "/missing/{playlistId}?key={Key}&maxResults={maxResults}";
        for (int position : new int[]{0, 2}) {
            // Reset so that the first service's dialog is not picked up while waiting for the
            // second.
            ShadowDialog.reset();
            open(position);
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());
            assertEquals("Server is under maintenance!", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Waits until the home grid is back before the next service is opened from it.
            waitFor(() -> activity.findViewById(R.id.main_category_grid_view) != null);
        }
    }
}
