/*
 * Turns a list of AddData items into page views for a flip view. setItems replaces the whole list
 * and notifies observers, and getView fills a recycled or newly inflated item_flip_ad layout with
 * the item's name, while the ImageLoader loads its image by URL.
 */
package com.android.flipViewAds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.AddData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-promotion pages: each app's tile image and name.
 */
public class FlipAdsAdapter extends BaseAdapter {

    private final Activity activity;
    private final ImageLoader imageLoader;
    /**
     * Holds its own copy of the items, so changes to the caller's list stay hidden until setItems
     * is called again.
     */
    private final List<AddData> items = new ArrayList<AddData>();

    public FlipAdsAdapter(Activity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void setItems(List<AddData> addDatas) {
        items.clear();
        items.addAll(addDatas);
        // Tells registered observers, such as a FlipView, to rebuild the page they show.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Otherwise it inflates against the parent for
        // layout params but does not attach the view, which the caller adds itself.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_flip_ad, parent, false);
        AddData item = items.get(position);
        ((TextView) view.findViewById(R.id.txt_flip_name)).setText(item.name);
        imageLoader.displayImage(item.image, (ImageView) view.findViewById(R.id.img_flip_image));
        return view;
    }
}
