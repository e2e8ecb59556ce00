/*
 * Stand-in for the GPU image library's image holder (its obfuscated class a), whose GL renderer
 * cannot run here: members the editor calls only. It keeps the image (field e) and the lookup
 * filter, and applies the filter to every pixel on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class a {

    /** The image set by a(Bitmap). */
    public Bitmap e;
    private c filter;

    public a(Context context) {
    }

    /** Sets the image. */
    public void a(Bitmap image) {
        e = image;
    }

    /** Sets the filter. */
    public void a(c filter) {
        this.filter = filter;
    }

    /** A copy of the bitmap with the filter applied to each pixel. */
    public Bitmap b(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter != null) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filter.map(pixels[i]);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
