/*
 * Backs the wallpaper RecyclerView: each cell is an ImageView inflated from item_wallpaper and
 * held in a ViewHolder, and binding loads wallpaperImageBaseUrl plus the wallpaper's image name
 * into it with Picasso.
 */
package com.calvator.hafiztahirqadri.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.models.Wallpaper;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The wallpaper grid: a cell shows the wallpaper's image.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    /**
     * Keeps the cell's ImageView so that binding needs no view lookup; the cell and the image are
     * the same view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private final ArrayList<Wallpaper> wallpapers;
    private final Context context;

    public WallpaperAdapter(ArrayList<Wallpaper> wallpapers, Context context) {
        this.wallpapers = wallpapers;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because of the cast, item_wallpaper's root must be an ImageView.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs for new and recycled holders alike; for a wallpaper named "b.jpg" the request is
        // the image base URL followed by "b.jpg".
        Picasso.with(context).load(Constants.wallpaperImageBaseUrl + wallpapers.get(position).getImageName()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
