/*
 * Stand-in for the GPU image library's colour lookup filter, whose GL renderer cannot run here:
 * members the editor calls only. It holds the 512x512 lookup image (64 blocks of 64x64, eight to a
 * row; blue picks the block, red the column, green the row) and maps colours through it on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageLookupFilter {

    private Bitmap lookup;

    /** Sets the lookup image. */
    public void setBitmap(Bitmap lookup) {
        this.lookup = lookup;
    }

    /** One colour through the lookup image; its alpha is kept. */
    int map(int color) {
        int block = Math.round(Color.blue(color) * 63f / 255f);
        int x = (block % 8) * 64 + Math.round(Color.red(color) * 63f / 255f);
        int y = (block / 8) * 64 + Math.round(Color.green(color) * 63f / 255f);
        int scaledX = x * lookup.getWidth() / 512;
        int scaledY = y * lookup.getHeight() / 512;
        return (lookup.getPixel(scaledX, scaledY) & 0x00FFFFFF) | (color & 0xFF000000);
    }
}
