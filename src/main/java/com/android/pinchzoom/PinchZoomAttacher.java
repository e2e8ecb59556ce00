/*
 * Keeps three matrices: baseMatrix fits the drawable to the view by scaleType, suppMatrix holds
 * the user's zoom and pan, and drawMatrix, their product, goes to the ImageView, whose own scale
 * type is forced to MATRIX. Touches go to a gesture detector chosen by API level, which calls back
 * onDrag, onScale and onFling. Each change to suppMatrix passes through checkAndDisplayMatrix,
 * which shifts the image back within bounds and shows it. A size change or a new scale type
 * rebuilds the base and drops the user's zoom. Flings run as FlingRunnable frames posted to the
 * view, and a new down stops the current one.
 */
package com.android.pinchzoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvavex.photosuit.gesture.BaseGestureDetector;
import com.pelvavex.photosuit.gesture.GestureListener;
import com.pelvavex.photosuit.gesture.MultiPointerGestureDetector;
import com.pelvavex.photosuit.gesture.ScaleAwareGestureDetector;
import com.pelvavex.photosuit.gesture.TouchSource;
import com.pelvavex.photosuit.log.LoggerProvider;
import com.pelvavex.photosuit.scroller.AbstractScroller;
import com.pelvavex.photosuit.scroller.ModernOverScroller;
import com.pelvavex.photosuit.scroller.OverScrollerScroller;
import com.pelvavex.photosuit.scroller.PlainScroller;

/**
 * Pinch to zoom, drag to pan and fling on an ImageView. The image is first fitted to the view by
 * the scale type; the user's zoom and pan go on top of that, between 1x and 3x, and never leave a
 * gap at an edge the image could cover.
 */
public class PinchZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, GestureListener {

    private static final String TAG = "PinchZoomAttacher";
    /**
     * Limits on suppMatrix's scale relative to the fitted image, so 1 keeps the image from
     * shrinking below its fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final TouchSource detector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale reuses to read the matrix without allocating.
     */
    private final float[] values = new float[9];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private FlingRunnable currentFling;

    public PinchZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Takes over the view's touch listener, replacing any listener set before.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX makes the ImageView draw with setImageMatrix; the fitting that the chosen scale
        // type asks for is done by baseMatrix instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (Build.VERSION.SDK_INT < 5) {
            detector = new BaseGestureDetector(imageView.getContext());
        } else if (Build.VERSION.SDK_INT < 8) {
            detector = new MultiPointerGestureDetector(imageView.getContext());
        } else {
            detector = new ScaleAwareGestureDetector(imageView.getContext());
        }
        detector.setListener(this);
        // Before layout the view's size is 0, so this fit is redone by onLayoutChange once a real
        // size arrives.
        refreshDisplay();
    }

    /** How the image is fitted before any zoom: CENTER, CENTER_CROP, CENTER_INSIDE or a FIT_ type. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because the attacher owns the view's matrix; setting the current type
        // again keeps the zoom.
        if (scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            refreshDisplay();
        }
    }

    /** Fits the current drawable again, after it or the view's size changed. */
    public void refreshDisplay() {
        updateBaseMatrix(imageView.getDrawable());
    }

    /** Fits the image again when the view gets its size or another one. */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height refits; a move of the same size does not.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            refreshDisplay();
        }
    }

    /** Drops the user's zoom and pan. */
    public void resetMatrix() {
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads suppMatrix alone, so 1 means the fitted size whatever baseMatrix scales by.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a drawable the touch is not consumed and passes on.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from taking the gesture, and stops a running fling so that the
            // finger holds the image.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            cancelFling();
        }
        return detector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags during a pinch are ignored, since the scale already follows the focus point.
        if (!detector.isInProgress()) {
            suppMatrix.postTranslate(dx, dy);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        LoggerProvider.getLogger().debug(TAG, "onFling " + velocityX + "," + velocityY);
        currentFling = new FlingRunnable();
        // Bounds are read before posting; when fling does not start the scroller, the first run
        // finds nothing to do.
        currentFling.fling((int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the resulting scale stays within [1, 3]. At 2.5 a pinch of 1.5
        // becomes min(1.5, 3/2.5) = 1.2, reaching 3.0; at 1.0 a pinch of 0.8 becomes max(1, 0.8) =
        // 1.
        float factor = Math.max(MIN_SCALE / scale, Math.min(scaleFactor, MAX_SCALE / scale));
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.scroller.stop();
            // Clearing currentFling also makes any frame of the old fling that is already posted
            // return at once, because run checks currentFling != this.
            currentFling = null;
        }
    }

    /**
     * The drawable's bounds in view coordinates under the base and user matrices, or null without
     * a drawable.
     */
    private RectF displayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Moves the image back so that no edge shows a gap it could cover, then shows it. */
    private void checkAndDisplayMatrix() {
        RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // The correction is added to suppMatrix itself, so a pan or zoom that leaves a gap is
        // partly undone before it is shown.
        suppMatrix.postTranslate(correction(rect.left, rect.right, width), correction(rect.top, rect.bottom, height));
        imageView.setImageMatrix(displayMatrix());
    }

    /**
     * Examples with size 400: an image 300 wide at start 20 gets (400-300)/2 - 20 = 30, centring
     * it; one 600 wide at start 50 gets -50, flush left; one at start -250, ending at 350, gets
     * +50, flush right.
     */
    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private Matrix displayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void updateBaseMatrix(Drawable drawable) {
        // Without a drawable the base stays identity.
        baseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (scaleType == ImageView.ScaleType.CENTER) {
            // CENTER only centres without scaling: a 600 px drawable in a 400 px view is offset by
            // -100.
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Example for a 400x400 view and an 800x200 drawable: widthScale 0.5 and heightScale
            // 2, so CENTER_CROP uses 2 and covers the view, while CENTER_INSIDE uses 0.5.
            // CENTER_INSIDE never goes above 1, so a small image is not enlarged.
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(widthScale, heightScale) : Math.min(1f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF source = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // FIT_XY stretches to fill the view; FIT_CENTER and every other type fall through to
            // centred fitting.
            Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                    : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
            baseMatrix.setRectToRect(source, target, fit);
        }
        // Every refit drops the user's zoom and pan, then displays the result.
        resetMatrix();
    }

    /** Runs a fling frame by frame on the scroller that the platform level allows. */
    private final class FlingRunnable implements Runnable {

        private final AbstractScroller scroller;
        /**
         * The scroller's last position, used to turn its absolute positions into translation
         * deltas.
         */
        private int currentX;
        private int currentY;

        FlingRunnable() {
            if (Build.VERSION.SDK_INT < 9) {
                scroller = new PlainScroller(imageView.getContext());
            } else if (Build.VERSION.SDK_INT < 14) {
                scroller = new OverScrollerScroller(imageView.getContext());
            } else {
                scroller = new ModernOverScroller(imageView.getContext());
            }
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = displayRect();
            if (rect == null) {
                return;
            }
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // The scroller works in scroll offsets, meaning how far the image's left or top edge
            // lies past the view's: a rect.left of -150 gives a startX of 150.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            // An image 1200 wide in a 400 px view gives maxX 800; an image no wider than the view
            // gives 0, so it cannot move sideways.
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
            }
        }

        @Override
        public void run() {
            // Stops when the scroller is done or when this fling was cancelled or replaced.
            if (scroller.isFinished() || currentFling != this) {
                return;
            }
            if (scroller.advance()) {
                int newX = scroller.getCurrentX();
                int newY = scroller.getCurrentY();
                // The offset grows as the image moves left, so the translation is old minus new:
                // going from 150 to 190 translates by -40.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Schedules the next frame; the chain ends once advance returns false.
                imageView.postOnAnimation(this);
            }
        }
    }
}
