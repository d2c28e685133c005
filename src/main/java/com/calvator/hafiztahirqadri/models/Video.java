/*
 * One video row, filled through its setters as a service's answer is parsed; the list adapter
 * reads its title and thumbnail URL. Nothing is checked, so an unset field stays null or false.
 */
package com.calvator.hafiztahirqadri.models;

public class Video {

    private String videoId;
    private String title;
    private String description;
    private String thumbnailUrl;
    private boolean selected;
    private boolean playable;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }
}
