/*
 * Shows FrameModel items in a strip. The shared image loader fills each view from the item's URI
 * string, and the item's flag sets the marker. The loader must be set up first, as FrameActivity
 * does.
 */
package com.pelvavex.Object;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.adapter.StripAdapter;

/**
 * The frame strip: each frame's image, loaded from its file URI.
 */
public class FrameAdapter extends StripAdapter<FrameModel> {

    public FrameAdapter(Context context) {
        super(context);
    }

    @Override
    protected void showPicture(ImageView image, FrameModel item) {
        ImageLoader.getInstance().displayImage(item.Frame, image);
    }

    @Override
    protected boolean isSelected(FrameModel item) {
        return item.isSelected;
    }
}
