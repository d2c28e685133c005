/*
 * One page of parsed videos plus the paging state needed to ask for the next page; only the fields
 * of the service that answered are set, and the rest keep their defaults.
 */
package com.calvator.hafiztahirqadri.models;

import java.util.ArrayList;

/**
 * One page of a video list answer. The first service pages by number (hasMore, total, limit), the
 * second by token (nextPageToken, totalResults).
 */
public class VideoPage {

    private boolean hasMore;
    private String total;
    private String limit;
    private String nextPageToken;
    private String totalResults;
    /**
     * Starts empty, so a page with no videos reads as an empty list; setVideos keeps the list it
     * is given, without copying it.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setTotalResults(String totalResults) {
        this.totalResults = totalResults;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
