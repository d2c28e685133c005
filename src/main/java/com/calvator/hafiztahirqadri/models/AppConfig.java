/*
 * Top-level shape of the config JSON. Gson fills the fields by name, and because the class has a
 * no-argument constructor, any list or object absent from the JSON keeps these empty defaults
 * instead of being null.
 */
package com.calvator.hafiztahirqadri.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The app config, read from assets/config.json by BaseApplication.
 */
public class AppConfig {

    private List<Category> categories = new ArrayList<>();
    private List<SliderItem> sliderItems = new ArrayList<>();
    private AdSettings adSettings = new AdSettings();

    public List<Category> getCategories() {
        return categories;
    }

    public List<SliderItem> getSliderItems() {
        return sliderItems;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }
}
