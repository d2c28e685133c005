/*
 * Backs a list of videos: getView recycles or inflates an item_video row, then fills its title
 * text and, through Picasso, its thumbnail from the Video at that position.
 */
package com.calvator.hafiztahirqadri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.models.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row shows the video's thumbnail and title. It reads the list it is given, so rows appended to
 * that list show after notifyDataSetChanged.
 */
public class VideoListAdapter extends BaseAdapter {

    private final ArrayList<Video> videos;
    private final Context context;

    public VideoListAdapter(ArrayList<Video> videos, Context context) {
        // No copy is made, so this adapter and its caller share one list, and the list view reads
        // it on the main thread whenever it redraws.
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        Video video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.getTitle());
        // A recycled row keeps its old thumbnail until the new load finishes; Picasso ties each
        // request to its ImageView, so a newer load into the same view replaces the older one.
        Picasso.with(context).load(video.getThumbnailUrl()).into((ImageView) convertView.findViewById(R.id.video_thumbnail));
        return convertView;
    }
}
