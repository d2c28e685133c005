/*
 * Applies a typeface from assets to a TextView. Loaded typefaces sit in a static map keyed by
 * asset path, so every FontCache instance shares them and a second call with the same path reuses
 * the first one.
 */
package com.calvator.hafiztahirqadri.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets, each path loaded once.
 */
public class FontCache {

    private static final Map<String, Typeface> fonts = new HashMap<>();
    private final Context context;

    public FontCache(Context context) {
        this.context = context;
    }

    public void applyFont(TextView textView, String path) {
        Typeface typeface = fonts.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, typeface);
        }
        textView.setTypeface(typeface);
    }
}
