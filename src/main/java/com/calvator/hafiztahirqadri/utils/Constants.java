/*
 * Process-wide mutable settings: the interstitial counter and its period, the video service URL
 * templates with brace placeholders that callers fill in, and the image hosts.
 */
package com.calvator.hafiztahirqadri.utils;

/**
 * Shared counters and the URL templates of the two video services. The URLs are plain fields so
 * that a host can point them at another server.
 */
public class Constants {

    /**
     * Openings counted toward the next interstitial, shared by all screens.
     */
    public static int pageIndex = 0;
    /**
     * Every pageLimit-th opening shows an interstitial.
     */
    public static int pageLimit = 3;

    /**
     * The first service's templates page by number through {page}; the second service's templates
     * have no page placeholder.
     */
    public static String dailymotionPlaylistUrl = "https://api.dailymotion.com/playlist/{playlistId}/videos"
            + "?fields=id,title,thumbnail_url&page={page}&limit={maxResults}";
    public static String dailymotionSearchUrl = "https://api.dailymotion.com/videos"
            + "?fields=id,title,thumbnail_url&search={query}&page={page}&limit={maxResults}";

    public static String youtubePlaylistUrl = "https://www.googleapis.com/youtube/v3/playlistItems"
            + "?part=snippet&playlistId={playlistId}&key={Key}&maxResults={maxResults}";
    public static String youtubeSearchUrl = "https://www.googleapis.com/youtube/v3/search"
            + "?part=snippet&type=video&q={query}&key={Key}&maxResults={maxResults}";
    /**
     * Thumbnails of the second service: imageBaseUrl + videoId + "/mqdefault.jpg".
     */
    public static String imageBaseUrl = "https://i.ytimg.com/vi/";
    /**
     * No key ships with the app: set a real one to reach the service.
     */
    public static String youtubeApiKey = "YOUR_YOUTUBE_API_KEY";

    /**
     * Host of the wallpaper and slider images, followed by the image name.
     */
    public static final String wallpaperImageBaseUrl = "http://apps.wallpaper-host.example/images/Image/";
}
