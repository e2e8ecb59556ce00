/*
 * Turns a bitmap drawn in the nine-patch source style, with a one-pixel marker border, into a
 * NinePatchDrawable at run time. Opaque black runs in the top row and left column become the
 * stretchable ranges, the border is cropped away, and toByteBuffer packs the ranges into the chunk
 * layout that NinePatchDrawable reads. Only the top and left markers are read, so the drawable
 * gets empty padding. The bitmap must be at least 3×3 pixels, or the crop fails.
 */
package com.pelvavex.photosuit.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class NinePatchBuilder
{

    public static NinePatchDrawable createNinePatch(Resources resources, Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //Find the runs of black pixels in the top row.
        List<Range> xDivisions = new ArrayList<Range>();
        // A value of -1 means no black run is open. Coordinates are shifted down by one so that
        // ranges refer to the cropped content, and a range's end is exclusive.
        int startX = -1;
        for (int x = 1; x < width-1; x++)
        {
            int pixel = bitmap.getPixel(x, 0);
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);

            // Only fully opaque pure black counts as a marker; any other pixel, even a nearly
            // black one, ends a run.
            if (alpha == 255 && red == 0 && green == 0 && blue == 0)
            {
                //Black
                if (startX == -1)
                {
                    startX = x-1;
                }
            }
            else
            {
                //Non black
                if (startX != -1)
                {
                    Range range = new Range();
                    range.start = startX;
                    // Example: black pixels at x=3..5 open the run with start 2, and the first
                    // non-black pixel at x=6 closes it with end 5, covering content columns 2 to
                    // 4.
                    range.end = x-1;
                    xDivisions.add(range);
                    startX = -1;
                }
            }
        }

        // A run that reaches the last pixel before the corner is closed at width-2, which equals
        // the content width, so it stretches to the right edge.
        if (startX != -1)
        {
            Range range = new Range();
            range.start = startX;
            range.end = width-2;
            xDivisions.add(range);
        }

        for (Range r : xDivisions)
        {
            System.out.println("(" + r.start + "," + r.end + ")");
        }

        //Find the runs of black pixels in the left column.
        List<Range> yDivisions = new ArrayList<Range>();
        int startY = -1;
        // The same scan runs down the left column, giving the vertical ranges.
        for (int y = 1; y < height-1; y++)
        {
            int pixel = bitmap.getPixel(0, y);
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);

            if (alpha == 255 && red == 0 && green == 0 && blue == 0)
            {
                //Black
                if (startY == -1)
                {
                    startY = y-1;
                }
            }
            else
            {
                //Non black
                if (startY != -1)
                {
                    Range range = new Range();
                    range.start = startY;
                    range.end = y-1;
                    yDivisions.add(range);
                    startY = -1;
                }
            }
        }

        if (startY != -1)
        {
            Range range = new Range();
            range.start = startY;
            range.end = height-2;
            yDivisions.add(range);
        }

        for (Range r : yDivisions)
        {
            System.out.println("(" + r.start + "," + r.end + ")");
        }

        //build nine patch divisions
        Divisions divisions = new Divisions();
        divisions.xDivisions = xDivisions;
        divisions.yDivisions = yDivisions;

        //Strip the one-pixel marker border
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth()-2, bitmap.getHeight()-2);

        //Create NinePatchDrawable
        ByteBuffer chunkBuffer = toByteBuffer(divisions.xDivisions,divisions.yDivisions);

        NinePatchDrawable drawable = new NinePatchDrawable(resources, content, chunkBuffer.array(), new Rect(), null);
        return drawable;
    }

    private static ByteBuffer toByteBuffer(List<Range> xDivs, List<Range> yDivs)
    {

        // The size is a 32-byte header, plus 8 bytes per range on each axis for its start and end
        // ints, plus 36 bytes for nine color ints; one range on each axis gives 84 bytes. Native
        // byte order matches how the platform reads the chunk.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 8 * xDivs.size() + 36 + 8 * yDivs.size()).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0x01);                // is div
        // The count is of div values, two per range, and is stored in one byte, so each axis can
        // hold at most 63 ranges.
        buffer.put((byte) (xDivs.size() * 2));  // x div
        buffer.put((byte) (yDivs.size() * 2));  // y div
        // Nine colors, one per cell of the 3×3 grid, matching the nine ints written at the end.
        buffer.put((byte) 9);                   // color

        // Seven zero ints complete the 32-byte header.
        buffer.putInt(0x00);
        buffer.putInt(0x00);
        buffer.putInt(0x00);
        buffer.putInt(0x00);
        buffer.putInt(0x00);

        buffer.putInt(0x00);
        buffer.putInt(0x00);

        for (Range range : xDivs)
        {
            buffer.putInt(range.start);
            buffer.putInt(range.end);
        }

        for (Range range : yDivs)
        {
            buffer.putInt(range.start);
            buffer.putInt(range.end);
        }

        // Writes the nine color entries, each with the value 1.
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);
        buffer.putInt(0x01);

        return buffer;
    }

    /**
     * A stretch range in content pixels, with start inclusive and end exclusive.
     */
    public static final class Range
    {
        public int start;
        public int end;
    }

    /**
     * Groups the horizontal and vertical ranges before they are serialized.
     */
    public static final class Divisions
    {
        public List<Range> xDivisions;
        public List<Range> yDivisions;
    }
}
