/*
 * Feeds a GridView with the config's categories: a position indexes straight into the list, and
 * each cell is a recycled or newly inflated item_category view showing that category's title.
 */
package com.calvator.hafiztahirqadri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.models.Category;

import java.util.List;

/**
 * The home grid: a cell shows its category's title.
 */
public class CategoryAdapter extends BaseAdapter {

    private final List<Category> categories;
    private final Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        // The list is stored as given, not copied, so the grid sees later changes to it once
        // notifyDataSetChanged is called.
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to the parent (false) because the grid adds the view
            // itself; the layout's root must be a TextView, since the cell is cast to one to set
            // the title.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ((TextView) convertView).setText(categories.get(position).getTitle());
        return convertView;
    }
}
