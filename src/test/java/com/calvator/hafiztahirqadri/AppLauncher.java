/*
 * Launches the app on the JVM and prints what it shows, with no assertions. StandInHost has to run
 * first so that the app's URLs already point at the local server when the activity is created.
 */
package com.calvator.hafiztahirqadri;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.calvator.hafiztahirqadri.activities.MainActivity;
import com.calvator.hafiztahirqadri.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (not a test, so `mvn test` leaves it out): runs
 * the stand-in server, points the app at it, starts MainActivity and prints the home screen while
 * the slider runs for 20 s of the app's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInHost.start();
        // setup() takes the activity through create, start, resume and becoming visible, so
        // CategoryFragment and its views exist when the next lines look them up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        GridView grid = (GridView) activity.findViewById(R.id.main_category_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("[" + ((Category) grid.getAdapter().getItem(i)).getTitle() + "]");
        }
        ViewPager slider = (ViewPager) activity.findViewById(R.id.main_slider);
        for (int second = 0; second <= 20; second += 5) {
            // The page number is printed one-based, so current item 0 of 4 prints "page 1 of 4";
            // idleFor then moves the main looper's clock on five seconds and runs any delayed
            // posts, such as page turns, that fall due.
            System.out.println(second + " s: slider page " + (slider.getCurrentItem() + 1) + " of " + slider.getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }
}
