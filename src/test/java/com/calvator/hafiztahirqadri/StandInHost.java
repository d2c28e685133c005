/*
 * Points the app at a local VideoServiceServer for tests: it rewrites the mutable URL templates in
 * Constants to the server's base and sends plain http requests through the server. waitFor lets a
 * test block until background work has reached the main thread.
 */
package com.calvator.hafiztahirqadri;

import android.os.Looper;

import com.calvator.hafiztahirqadri.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import standin.VideoServiceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: runs the stand-in server from stubs/ and points the app's URLs at it (the fixed
 * wallpaper host through the JVM's proxy settings).
 */
public class StandInHost {

    private static VideoServiceServer server;

    public static VideoServiceServer start() throws IOException {
        // The server is made once for each JVM and reused; later calls only point the URLs at it
        // again, which also undoes any change a test made to them.
        if (server == null) {
            server = new VideoServiceServer(new File("stubs/standin"));
        }
        String base = server.getBaseUrl();
        // The rewritten templates keep the same brace placeholders, so the code that fills them in
        // works unchanged.
        Constants.dailymotionPlaylistUrl = base + "/playlist/{playlistId}/videos?page={page}&limit={maxResults}";
        Constants.dailymotionSearchUrl = base + "/videos?search={query}&page={page}&limit={maxResults}";
        Constants.youtubePlaylistUrl = base + "/youtube/v3/playlistItems?part=snippet&playlistId={playlistId}&key={Key}&maxResults={maxResults}";
        Constants.youtubeSearchUrl = base + "/youtube/v3/search?part=snippet&q={query}&key={Key}&maxResults={maxResults}";
        Constants.imageBaseUrl = base + "/vi/";
        // Reset so that interstitial counting starts from zero on each run instead of carrying
        // over from an earlier test in the same JVM.
        Constants.pageIndex = 0;
        // wallpaperImageBaseUrl is final and uses http, so it cannot be rewritten; setting the
        // server as the http proxy routes its requests there instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs everything due on the main looper, such as Retrofit callbacks; the 20 ms
            // sleep gives background threads time to post more. The ten seconds are measured on
            // the wall clock, not on the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
