/*
 * Stand-in for the GPU image library's image holder, whose GL renderer cannot run here: members
 * the editor calls only. It keeps the image and the lookup filter, and applies the filter to every
 * pixel on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    /** A copy of the image with the filter applied to each pixel. */
    public Bitmap getBitmapWithFilterApplied() {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter != null) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filter.map(pixels[i]);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
