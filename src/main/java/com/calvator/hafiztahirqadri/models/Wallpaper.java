/*
 * One wallpaper from a category's config entry, named by its image name.
 */
package com.calvator.hafiztahirqadri.models;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    private String imageName;

    public String getImageName() {
        return imageName;
    }
}
