/*
 * One slider page from the config, naming the image it shows.
 */
package com.calvator.hafiztahirqadri.models;

public class SliderItem {

    /**
     * Image name on the wallpaper image host, as for Wallpaper.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
