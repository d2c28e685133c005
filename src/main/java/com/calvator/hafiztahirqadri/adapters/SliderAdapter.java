/*
 * Backs the home slider ViewPager: each page is an ImageView built in code, added to the pager's
 * container and filled by Picasso from the wallpaper image host plus the item's image name.
 */
package com.calvator.hafiztahirqadri.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvator.hafiztahirqadri.models.SliderItem;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A page for each slider item, showing its image.
 */
public class SliderAdapter extends PagerAdapter {

    private final List<SliderItem> items;
    private final Context context;

    public SliderAdapter(List<SliderItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pager expects the adapter to add the page to the container itself; Picasso loads
        // asynchronously, so the page stays empty until the image arrives.
        container.addView(image);
        Picasso.with(context).load(Constants.wallpaperImageBaseUrl + items.get(position).getImage()).into(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added once the page leaves the range the
        // pager keeps.
        container.removeView((View) object);
    }
}
