/*
 * Base of the editor strips. It owns a copy of the items and, for each row, inflates or reuses the
 * item layout, then lets the subclass put in the picture and say whether the selected marker
 * shows.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvavex.photosuit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor strip's items: a picture each, the selected one marked.
 */
public abstract class StripAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<T>();

    protected StripAdapter(Context context) {
        this.context = context;
    }

    /** Shows these items in place of the ones before. */
    public void addAll(List<T> models) {
        // Clearing first makes each call a replacement. The items are copied, so later changes to
        // the passed list show only after the next addAll.
        items.clear();
        items.addAll(models);
        notifyDataSetChanged();
    }

    protected abstract void showPicture(ImageView image, T item);

    protected abstract boolean isSelected(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when the items are
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_strip, parent, false);
        T item = items.get(position);
        showPicture((ImageView) view.findViewById(R.id.img_item), item);
        // Both the picture and the marker are set on every bind, because a reused row still shows
        // its last item's state.
        view.findViewById(R.id.view_selected).setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
