/*
 * Backs the wallpaper detail ViewPager with one page for each wallpaper in the list it is given: a
 * page is an ImageView created in code, added to the container and loaded by Picasso from the
 * wallpaper image host.
 */
package com.calvator.hafiztahirqadri.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvator.hafiztahirqadri.models.Wallpaper;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The detail screen's pages: each shows a whole wallpaper.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    private final ArrayList<Wallpaper> wallpapers;
    private final Context context;

    /**
     * activity is the host screen; the pages need only the context.
     */
    public WallpaperPagerAdapter(ArrayList<Wallpaper> wallpapers, Context context, Activity activity) {
        this.wallpapers = wallpapers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so this is an identity check and destroyItem can
        // remove the key directly.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_CENTER scales the whole image into the page without cropping, unlike the slider's
        // CENTER_CROP.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image);
        Picasso.with(context).load(Constants.wallpaperImageBaseUrl + wallpapers.get(position).getImageName()).into(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
