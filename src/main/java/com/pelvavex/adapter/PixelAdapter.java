/*
 * Shows PixelModel items, which are file URIs, in a strip. The shared image loader fills each view
 * from the item's URI, and the item's flag sets the marker; StickerActivity sets the loader up
 * first.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.Object.PixelModel;

/**
 * The texture strip: each texture's image, loaded from its file URI.
 */
public class PixelAdapter extends StripAdapter<PixelModel> {

    public PixelAdapter(Context context) {
        super(context);
    }

    @Override
    protected void showPicture(ImageView image, PixelModel item) {
        ImageLoader.getInstance().displayImage(item.Pixel, image);
    }

    @Override
    protected boolean isSelected(PixelModel item) {
        return item.isSelected;
    }
}
