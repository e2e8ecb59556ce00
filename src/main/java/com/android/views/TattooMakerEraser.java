/*
 * ImageView where finger strokes erase an opaque copy of an image to reveal a tinted copy beneath.
 * setImageBitmap fits the source into the max size on a gray background and makes a same-size mask
 * bitmap. Each touch-down outside pan mode starts a Stroke holding a path and a CLEAR paint in the
 * static strokes list, and moves extend its path. onDraw replays every stroke onto the mask each
 * frame. Pinching zooms between 1x and 6x, and pan mode moves the image. setImageBitmap must run
 * before setAngle or any drawing, since it creates the mask.
 */
package com.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.pelvavex.photosuit.R;

import java.util.ArrayList;

@SuppressLint({"AppCompatCustomView"})
public class TattooMakerEraser extends ImageView {
    // Static, so every instance shares both lists, and constructing any new view clears them.
    public static ArrayList<Stroke> savedStrokes = new ArrayList<>();
    public static ArrayList<Stroke> strokes = new ArrayList<>();
    // Brush diameter in screen pixels; each stroke divides it by the zoom so the erased width
    // looks the same at any zoom.
    private int brushSize = 100;
    private Canvas drawCanvas;
    private Paint brushPaint;
    private float scaleFactor = 1.0f;
    private ScaleGestureDetector scaleDetector;
    // Pivot values set by setCanvasHeightWidth; onDraw's scale and onTouchEvent's mapping both use
    // them, so they must be set together.
    private float canvasWidth;
    private float offsetX, offsetY;
    private float cursorY = 100f;
    private int cursorOffset = 150;
    private float lastTouchX;
    private float lastTouchY;
    private boolean showCursor;
    private float cursorX = 100f;
    private boolean blurEnabled = true;
    private MaskFilter blurFilter;
    private boolean panMode = false;
    private Path currentPath;
    private boolean down;
    private Paint cursorPaint;
    private Paint overlayPaint;
    private Bitmap maskBitmap;
    private  Canvas maskCanvas;
    private float[] points;
    // Left as identity and used for both the tinted and the mask draw, so the two layers stay
    // aligned.
    private Matrix transformMatrix;
    // Read only by setImageBitmap, so the max size must be set before the bitmap to have any
    // effect.
    private int maxHeight;
    private int maxWidth;
    private Bitmap sourceBitmap;
    private Context appContext;
    private float lastDrawX;
    private float lastDrawY;
    private Paint guidePaint;


    public TattooMakerEraser(Context context) {
        this(context, null);
    }

    public TattooMakerEraser(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TattooMakerEraser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.points = new float[10];
        this.transformMatrix = new Matrix();
        this.down = false;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // disable the hardware acceleration
        // transparent background
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // erase all edit strokes
        this.appContext = context;
        strokes.clear();
        savedStrokes.clear();
        // erase paint properties
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);//make it smooth
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        // CLEAR makes the mask transparent wherever a stroke is drawn, revealing the tinted layer
        // below.
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        drawCanvas = new Canvas();
        cursorPaint = new Paint();
        cursorPaint.setColor(ContextCompat.getColor(context, R.color.bg_light_gray));
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(8f);

        guidePaint = new Paint();
        guidePaint.setColor(Color.BLUE);
        guidePaint.setAntiAlias(true);
        guidePaint.setDither(true);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(10f);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // A blur radius of 5 softens stroke edges when blurEnabled is on.
        blurFilter = new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL);

        overlayPaint = new Paint();
        // Tints the lower copy of the source with redcolor using an OVERLAY color filter.
        overlayPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.redcolor), PorterDuff.Mode.OVERLAY));
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
        sourceBitmap = bmp;
        // Without both max dimensions the bitmap is used as given, at its own size.
        if (maxHeight != 0 && maxWidth != 0) {
            Bitmap resized = sourceBitmap;
            int targetWidth = maxWidth;
            int targetHeight = maxHeight;
            Log.v("TattooMakerEraser", "MaxWidth and MaxHeight are " + targetWidth + "--" + targetHeight);
            if (targetWidth > 0 && targetHeight > 0 && resized != null) {
                // scale to fit the max size and center it on a gray background
                int width = resized.getWidth();
                int height = resized.getHeight();
                // Tries fitting by width first and switches to the height ratio if that overflows:
                // 1000x500 into 800x800 gives 800x400, but 500x1000 gives 800x1600 at ratio 1.6,
                // so 0.8 is used for 400x800.
                float widthRatio = (float) targetWidth / width;
                float heightRatio = (float) targetHeight / height;
                int scaledWidth = (int) Math.floor(width * widthRatio);
                int scaledHeight = (int) Math.floor(widthRatio * height);
                if (scaledWidth > targetWidth || scaledHeight > targetHeight) {
                    scaledWidth = (int) Math.floor(width * heightRatio);
                    scaledHeight = (int) Math.floor(height * heightRatio);
                }
                Bitmap scaled = Bitmap.createScaledBitmap(resized, scaledWidth, scaledHeight, true);
                resized = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resized);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(appContext, R.color.bg_light_gray));
                canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), paint);
                float scaledRatio = (float) scaledWidth / scaledHeight;
                float targetRatio = (float) targetWidth / targetHeight;
                // A wider image is pinned to x 0 and centered vertically, a taller one pinned to y
                // 0 and centered horizontally; 800x400 in 800x800 lands at (0, 200).
                canvas.drawBitmap(scaled, scaledRatio >= targetRatio ? 0f : (targetWidth - scaledWidth) / 2f,
                        scaledRatio < targetRatio ? 0f : (targetHeight - scaledHeight) / 2f, null);
            }
            sourceBitmap = resized;
        }
        // bmp must not be null, because the mask is sized from the source; a fresh, fully
        // transparent mask replaces the old one on each call.
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }


    public void setCanvasHeightWidth(float mCanvasWidth, float mCanvasHeight) {
        this.canvasWidth = mCanvasWidth;
        this.canvasHeight = mCanvasHeight;
    }

    private float canvasHeight;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: tinted source first, then the source redrawn onto the mask with every
        // stroke cleared from it, then the mask on top, so erased areas reveal the tint. The
        // tinted layer is drawn after the translate and scale, so it moves with the mask.
        if (sourceBitmap != null && maskBitmap != null) {

            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scaleFactor, scaleFactor, canvasWidth * scaleFactor, canvasHeight * scaleFactor);
            canvas.drawBitmap(sourceBitmap, transformMatrix, overlayPaint);
            Rect clipBounds = canvas.getClipBounds();
            // Drawing the source onto the mask before the strokes means the strokes list, replayed
            // in full every frame, carries the erase history.
            maskCanvas.drawBitmap(sourceBitmap, transformMatrix, null);

            for (int i = 0; i < strokes.size(); i++) {
                if (strokes.get(i).paint == null) {
                    Log.d("check", i + " paint " + strokes.get(i).paint);
                }
                if (strokes.get(i).path == null) {
                    Log.d("check", i + " path " + strokes.get(i).path);
                }

                maskCanvas.drawPath(strokes.get(i).path, strokes.get(i).paint);
            }

            canvas.drawBitmap(maskBitmap, transformMatrix, null);
            if (showCursor) {
                // The radius is divided by the zoom because the canvas is scaled; brushSize 100 at
                // zoom 2 gives 25 canvas units, which is 50 on screen, matching the stroke width.
                canvas.drawCircle(cursorX, cursorY, brushSize / (2 * scaleFactor), cursorPaint);
            }

            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first, so a pinch updates scaleFactor before this touch is
        // mapped.
        scaleDetector.onTouchEvent(event);
        // The touch in the mask's coordinates: onDraw's translate and scale undone.
        float touchX = (event.getX() - offsetX) / scaleFactor + canvasWidth * (scaleFactor - 1);
        float touchY = (event.getY() - offsetY) / scaleFactor + canvasHeight * (scaleFactor - 1);
        cursorX = touchX;
        cursorY = touchY;
        int action = event.getAction();


        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                final float x = event.getX();
                final float y = event.getY();
                // Raw screen positions are kept for panning, apart from the mapped coordinates
                // used for drawing.
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = event.getPointerId(0);

                if (!panMode) {
                    currentPath = new Path();

                    // Each stroke copies brushPaint, so later brush-size or zoom changes leave
                    // existing strokes alone; brushSize 100 at zoom 2 becomes a width of 50 in
                    // mask units, or 100 on screen.
                    Paint p = new Paint(brushPaint);
                    p.setStrokeWidth(brushSize / scaleFactor);
                    if (blurEnabled) {
                        p.setMaskFilter(blurFilter);
                    }

                    // The stroke joins the list before it has any points, so onDraw shows the path
                    // growing live as moves extend it.
                    strokes.add(new Stroke(currentPath, p));
                    currentPath.reset();
                    currentPath.moveTo(touchX, touchY);
                    showCursor = true;
                    //save last point that path draw
                    lastDrawX = touchX;
                    lastDrawY = touchY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger recorded at touch-down, or the one handed over in
                // ACTION_POINTER_UP.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                final float moveX = event.getX(pointerIndex);
                final float moveY = event.getY(pointerIndex);

                // While a pinch is in progress the view neither pans nor draws, but the last touch
                // is still updated below so nothing jumps when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    if (panMode) {
                        final float dx = moveX - lastTouchX;
                        final float dy = moveY - lastTouchY;
                        // Pan offsets are in raw screen pixels and are applied by onDraw's
                        // translate before the scale.
                        offsetX += dx;
                        offsetY += dy;
                    } else {
                        float dx = Math.abs(touchX - lastDrawX);
                        float dy = Math.abs(touchY - lastDrawY);
                        // Moves under 4 units are skipped as jitter; otherwise the last point
                        // becomes the control point and the midpoint the end, e.g. from (10,10) a
                        // touch at (20,14) curves to (15,12) and (20,14) becomes the last point.
                        if (dx >= 4 || dy >= 4) {
                            currentPath.quadTo(lastDrawX, lastDrawY, (lastDrawX + touchX) / 2, (lastDrawY + touchY) / 2);
                            lastDrawX = touchX;
                            lastDrawY = touchY;
                        }
                    }
                    invalidate();
                }
                lastTouchX = moveX;
                lastTouchY = moveY;
                break;
            case MotionEvent.ACTION_UP:

                activePointerId = -1;
                if (!panMode) {
                    // Extends the path from the last midpoint to the last recorded point so the
                    // stroke reaches where the finger was.
                    currentPath.lineTo(lastDrawX, lastDrawY);
                    drawCanvas.drawPath(currentPath, brushPaint);
                    showCursor = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Extracts which pointer lifted; if it was the active one, the other of the first
                // two pointers takes over and the last touch is rebased onto it so panning does
                // not jump.
                final int upIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(upIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = upIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    // Only strokes started after this call use the new size, since each stroke copies the paint at
    // touch-down.
    public void setBrushSize(int size) {
        brushSize = size;
        brushPaint.setStrokeWidth(brushSize);
    }

    public void setCursorOffset(int offset) {
        cursorOffset = offset;
    }

    public void setPoints(float[] mPoints) {
        this.points = mPoints;
        Log.d("TattooMakerEraser", "Points p[0]= " + mPoints[0] + " p[1]= " + mPoints[1] + " p[2]= " + mPoints[2] + " p[3]= " + mPoints[3] + " p[4]= " + mPoints[4]
                + " p[5]= " + mPoints[5] + " p[6]= " + mPoints[6] + " p[7]= " + mPoints[7] + " p[8]= " + mPoints[8] + " p[9]= " + mPoints[9]);
    }

    // Sets the zoom directly, bypassing the 1x to 6x clamp in onScale, and redraws nothing until
    // the next invalidate.
    public void setScaleFactor(float mScaleFactor) {
        scaleFactor = mScaleFactor;
        Log.d("TattooMakerEraser", "Points mScaleFactor= " + scaleFactor);
    }

    public void setAngle(float angle) {
        // The rotation adds to maskCanvas's current matrix, so calls accumulate (two calls of 10
        // give 20) and apply to later mask redraws and stroke replays but not to the tinted layer.
        maskCanvas.rotate(angle);
        invalidate();
    }

    public void setScale(float scale) {
        scaleFactor = scale;
    }

    public void setDrawable(Drawable drawable) {
        // The drawable must be a BitmapDrawable, since any other type makes this cast throw
        // ClassCastException.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
        setImageBitmap(bitmapDrawable.getBitmap());
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            scaleFactor *= scaleGestureDetector.getScaleFactor();
            // Keeps the zoom between 1x and 6x, e.g. 5 times a pinch factor of 1.5 is 7.5, clamped
            // to 6.
            scaleFactor = Math.max(1f, Math.min(scaleFactor, 6.0f));
            invalidate();
            return true;
        }
    }


    final String backupName = "image_backup";
    private int activePointerId = -1;
    // A stroke's path together with the paint copied for it when it began; onDraw replays the pair
    // onto the mask.
    public static final class Stroke {
        Path path;
        Paint paint;

        Stroke(Path path, Paint paint) {
            this.paint = paint;
            this.path = path;
        }
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
