/*
 * Checks MainActivity's home screen: the category grid shown at start, the slider that advances on
 * a timer, and what each kind of category opens. shown() commits pending fragment transactions
 * before it reads the container, so assertions see the fragment that a click just requested. Time
 * is moved forward with idleFor on the main looper, which runs the slider's delayed tasks without
 * real waiting.
 */
package com.calvator.hafiztahirqadri.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.StandInHost;
import com.calvator.hafiztahirqadri.activities.MainActivity;
import com.calvator.hafiztahirqadri.activities.WallpaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.main_category_grid_view);
    }

    private Fragment shown() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsTheGridAndASliderThatAdvancesEveryFiveSecondsAndWraps() {
        assertTrue(shown() instanceof CategoryFragment);
        GridView grid = grid();
        // Seven categories, with the first one labelled Lectures.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("Lectures", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_slider_layout).getVisibility());
        ViewPager slider = (ViewPager) activity.findViewById(R.id.main_slider);
        // Records the page after each of four 5-second steps. Starting at 0, the slider goes to 1,
        // then 2, wraps to 0 because there are three pages, then goes to 1.
        int[] pages = new int[4];
        for (int i = 0; i < pages.length; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(5000));
            pages[i] = slider.getCurrentItem();
        }
        assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(pages));
    }

    @Test
    public void sliderStopsWhileAnotherScreenIsShownAndRunsAgainOnReturn() {
        ViewPager slider = (ViewPager) activity.findViewById(R.id.main_slider);
        grid().performItemClick(null, 4, 4);
        assertTrue(shown() instanceof WallpaperListFragment);
        // While the wallpaper list is shown, five seconds pass and the slider stays at page 0.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, slider.getCurrentItem());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // Looked up again after popping back instead of reusing the old reference, and one
        // 5-second step must move this slider from 0 to 1.
        ViewPager again = (ViewPager) activity.findViewById(R.id.main_slider);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, again.getCurrentItem());
    }

    @Test
    public void eachCategoryTypeOpensItsTarget() {
        GridView grid = grid();
        // Positions 0, 2 and 4 each replace the container with a fragment. The back stack is
        // popped after each one, so the next click again comes from the home grid.
        grid.performItemClick(null, 0, 0);
        assertTrue(shown() instanceof VideoListFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        grid().performItemClick(null, 2, 2);
        assertTrue(shown() instanceof VideoListFragment2);
        activity.getSupportFragmentManager().popBackStackImmediate();
        grid().performItemClick(null, 4, 4);
        assertTrue(shown() instanceof WallpaperListFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Position 5 goes straight to the detail activity, at image 0 of category 5.
        grid().performItemClick(null, 5, 5);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("imagePosition", -1));
        assertEquals(5, detail.getIntExtra("catPosition", -1));

        // Position 6 opens a link with ACTION_VIEW, and the final null check proves that only this
        // one activity was started.
        grid().performItemClick(null, 6, 6);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/", link.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
