/*
 * A home grid entry parsed from the config JSON, carrying what each kind of entry needs: a link, a
 * playlist id or a search query with a result cap, or a list of wallpapers.
 */
package com.calvator.hafiztahirqadri.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cell of the home grid, read from the app config. type 5 is a video list (a playlist or a
 * search), 6 a link and 4 a set of wallpapers.
 */
public class Category implements Serializable {

    private String title;
    private String description;
    private int type;
    private String link;
    private boolean alternateVideoList;
    private boolean playlist;
    private String playlistId;
    private String searchQuery;
    private int maxResults;
    private boolean loadMoreDisabled;
    /**
     * Wallpaper is also Serializable, so serializing a Category carries this list with it; the
     * list starts empty, not null, when the JSON has none.
     */
    private ArrayList<Wallpaper> wallpapers = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public boolean isAlternateVideoList() {
        return alternateVideoList;
    }

    public boolean isPlaylist() {
        return playlist;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public boolean hasMaxResults() {
        // Zero or a negative value means no cap was set, and zero is also what an absent field
        // reads as.
        return maxResults > 0;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    public ArrayList<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
