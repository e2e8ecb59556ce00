/*
 * Sizes itself to the photo's proportions and keeps a list of stickers over the photo. It draws
 * them after its children in list order, so later ones lie on top, and outlines the selected one
 * with a handle circle at its fourth corner. Touches run a small state machine: a down on the
 * handle stores the start state in public fields and hands the gesture to the scale-and-rotate
 * listener, a down on a sticker drags it from its saved matrix, and up or any other action ends
 * it. createBitmap renders the same view without the outline.
 */
package com.android.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo (its first child, an ImageView) and the stickers over it, and takes the photo's
 * proportions inside the room it is given. A drag moves the touched sticker;
 * a drag that starts on the handle at the selected sticker's bottom right corner scales and
 * rotates it round its centre (ScaleRotateTouchListener).
 */
public class StickerView extends FrameLayout {

    /** Told when a scale and rotate by the handle ends. */
    public interface OnStickerOperationListener {
        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * Gesture modes, held in mode from a down to the next up: nothing, dragging the selected
     * sticker, or working its handle.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int HANDLE = 2;

    /**
     * The selected sticker and the gesture's start state are public fields, reachable by the
     * handle listener through the view it is passed.
     */
    public Sticker handlingSticker;
    public final PointF midPoint = new PointF();
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    public float oldDistance;
    public float oldRotation;
    public OnStickerOperationListener onStickerOperationListener;

    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final StickerTouchListener handleListener = new ScaleRotateTouchListener();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float[] corners = new float[8];
    private float downX;
    private float downY;
    private int mode = NONE;
    private boolean showBorder = true;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Handle size in pixels: 14 dp gives 28 px at density 2. A touch counts as on the handle
        // within 1.5 times this, which is 42 px there.
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first child must be an ImageView, or the cast fails. With no children or no drawable
        // yet, the given specs pass through unchanged.
        Drawable photo = getChildCount() > 0 ? ((ImageView) getChildAt(0)).getDrawable() : null;
        if (photo != null && photo.getIntrinsicWidth() > 0 && photo.getIntrinsicHeight() > 0) {
            // The smaller ratio makes the photo fit the room. For 1080 by 1920 and a 2000 by 1000
            // photo, the scale is 0.54, so the view is measured at exactly 1080 by 540. A given
            // size of 0 scales the view to 0.
            float scale = Math.min(MeasureSpec.getSize(widthMeasureSpec) / (float) photo.getIntrinsicWidth(),
                    MeasureSpec.getSize(heightMeasureSpec) / (float) photo.getIntrinsicHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(photo.getIntrinsicWidth() * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(photo.getIntrinsicHeight() * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Adds a sticker in the middle of the view and selects it. */
    public void addSticker(Sticker sticker) {
        Matrix matrix = new Matrix();
        // Centres the sticker using the view's current size: a 200 by 100 sticker in a 1000 by 800
        // view is moved to 400, 350. Before layout, at size 0, its centre lands on the view's
        // top-left corner.
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The angle of the line from the first point to the second, in degrees. */
    public static float calculateRotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stickers are painted after the children, so they lie over the photo, and in list order,
        // so the last added or last touched is on top.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && handlingSticker != null) {
            mappedCorners(handlingSticker);
            // The border joins the mapped points in the order first, second, fourth, third, and
            // the handle circle is drawn round the fourth.
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[6], corners[7], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[0], corners[1], borderPaint);
            canvas.drawCircle(corners[6], corners[7], handleRadius, borderPaint);
        }
    }

    /** The photo with the stickers over it, without the selection border. */
    public Bitmap createBitmap() {
        // The border flag is off only while this draw runs, so the saved image has the stickers
        // without outline or handle. The view's size must be above zero for the bitmap.
        showBorder = false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        showBorder = true;
        return bitmap;
    }

    /**
     * Has the sticker compute its corners into its tmpPoints and map them into corners.
     * dispatchDraw and onHandle call this just before reading corners, because the one array is
     * refilled for each use.
     */
    private void mappedCorners(Sticker sticker) {
        sticker.getCorners(sticker.tmpPoints);
        sticker.mapPoints(corners, sticker.tmpPoints);
    }

    private boolean onHandle(float x, float y) {
        if (handlingSticker == null) {
            return false;
        }
        mappedCorners(handlingSticker);
        // The hit circle is half as wide again as the drawn handle, measured from the mapped
        // fourth corner.
        return calculateDistance(corners[6], corners[7], x, y) <= handleRadius * 1.5f;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker stickerAt(float x, float y) {
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        // Walking back from the end tests the topmost sticker first, matching the drawing order.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            // A matrix that cannot be inverted, such as one scaled to zero, makes that sticker
            // untouchable, and it is skipped.
            if (sticker.matrix.invert(inverse)) {
                float[] local = point.clone();
                inverse.mapPoints(local);
                // The touch is mapped back into the sticker's own unscaled box, so the test holds
                // however the sticker is turned or scaled.
                if (local[0] >= 0 && local[1] >= 0 && local[0] <= sticker.getWidth() && local[1] <= sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The handle is tested before any sticker, so a down on it keeps the current
                // selection even where another sticker lies on top.
                if (onHandle(downX, downY)) {
                    mode = HANDLE;
                    handlingSticker.mapCenter(midPoint, handlingSticker.mappedPoints, handlingSticker.tmpPoints);
                    oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
                    // The mapped centre, and the distance and angle from it to the down point, are
                    // stored with the start matrix before the listener is told of the down.
                    oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
                    downMatrix.set(handlingSticker.matrix);
                    handleListener.onStickerDown(this, event);
                } else {
                    // A down on empty space clears the selection, which hides the border, and sets
                    // mode to NONE so that moves are ignored.
                    handlingSticker = stickerAt(downX, downY);
                    mode = handlingSticker == null ? NONE : DRAG;
                    if (handlingSticker != null) {
                        downMatrix.set(handlingSticker.matrix);
                        // Moving the touched sticker to the end of the list brings it to the top,
                        // both for drawing and for later hit tests.
                        stickers.remove(handlingSticker);
                        stickers.add(handlingSticker);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == HANDLE) {
                    handleListener.onStickerMove(this, event);
                } else if (mode == DRAG) {
                    // Each move rebuilds from the matrix saved at the down plus the whole offset
                    // since then, so rounding does not build up across moves.
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.setMatrix(moveMatrix);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == HANDLE) {
                    handleListener.onStickerUp(this, event);
                }
                mode = NONE;
                invalidate();
                return true;
            default:
                // Any other action, such as a second finger or a cancel, ends the gesture without
                // telling the handle listener of an up.
                mode = NONE;
                return true;
        }
    }
}
