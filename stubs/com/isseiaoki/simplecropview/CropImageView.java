/*
 * Stand-in for the crop view library, which no registry serves: the members the crop screen calls
 * only. An ImageView that fits its bitmap in the view, keeps a crop frame of the chosen mode over
 * it that a drag moves (inside) or resizes (at a corner handle), and getCroppedBitmap() returns the
 * bitmap's pixels inside the frame.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, FREE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float handleSize;
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private int guideColor = Color.WHITE;
    private boolean touching;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = 16 * getResources().getDisplayMetrics().density;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    /** The frame's width over its height, or 0 for any. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return imageRect.width() / imageRect.height();
            case SQUARE:
                return 1f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, in the middle of the image. */
    private void resetFrame() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        float ratio = ratio();
        float width = imageRect.width();
        float height = imageRect.height();
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bottom right corner acts as a handle in this stub. The library's view
                // lets each of the frame's four corners be dragged to resize it.
                resizing = Math.abs(x - frame.right) < handleSize && Math.abs(y - frame.bottom) < handleSize;
                touching = resizing || frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resize(x, y);
                } else if (touching) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(x - lastX, imageRect.right - frame.right));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(y - lastY, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                }
                break;
            default:
                touching = false;
                resizing = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the bottom right corner to the point, keeping the ratio and staying on the image. */
    private void resize(float x, float y) {
        float minSize = handleSize * 2;
        float right = Math.max(frame.left + minSize, Math.min(x, imageRect.right));
        float bottom = Math.max(frame.top + minSize, Math.min(y, imageRect.bottom));
        float ratio = ratio();
        if (ratio > 0) {
            float width = right - frame.left;
            float height = bottom - frame.top;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
            right = frame.left + width;
            bottom = frame.top + height;
        }
        frame.right = right;
        frame.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setColor(guideColor);
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float gx = frame.left + frame.width() * i / 3;
                float gy = frame.top + frame.height() * i / 3;
                canvas.drawLine(gx, frame.top, gx, frame.bottom, paint);
                canvas.drawLine(frame.left, gy, frame.right, gy, paint);
            }
        }
        paint.setColor(frameColor);
        paint.setStrokeWidth(3);
        canvas.drawRect(frame, paint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            // This stub draws a single handle, at the bottom right corner. The library draws one
            // at each of the four corners.
            canvas.drawCircle(frame.right, frame.bottom, handleSize / 2, paint);
        }
    }

    /** The bitmap's pixels inside the crop frame. */
    public Bitmap getCroppedBitmap() {
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        RectF area = new RectF(frame);
        area.offset(-getPaddingLeft(), -getPaddingTop());
        toBitmap.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(area.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(area.height()));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
