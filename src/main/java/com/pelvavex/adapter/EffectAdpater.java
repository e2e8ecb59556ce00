/*
 * Shows FilterModel items in a strip. Each thumbnail is looked up at run time as the drawable
 * resource named by the item's Filter string in the app's own package, and the item's flag sets
 * the marker.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelvavex.Object.FilterModel;

/**
 * The filter strip: each filter's thumbnail, the drawable named as the filter.
 */
public class EffectAdpater extends StripAdapter<FilterModel> {

    public EffectAdpater(Context context) {
        super(context);
    }

    @Override
    protected void showPicture(ImageView image, FilterModel item) {
        image.setImageResource(context.getResources().getIdentifier(item.Filter, "drawable", context.getPackageName()));
    }

    @Override
    protected boolean isSelected(FilterModel item) {
        return item.isSelected;
    }
}
