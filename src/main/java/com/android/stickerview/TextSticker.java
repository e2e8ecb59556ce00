/*
 * Text sticker drawn over a transparent background drawable whose intrinsic size is the sticker's
 * size. Text is held in an off-screen TextView. updateLayout turns it into a StaticLayout sized to
 * textBounds, shrinking the text and ellipsizing if needed. draw needs that layout, so
 * updateLayout must run after setText and before the first draw. draw paints the background, then
 * the layout centered vertically, both under the sticker matrix.
 */
package com.android.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.pelvavex.photosuit.R;

public final class TextSticker extends Sticker {
  private final Context context;

  public final TextPaint textPaint;
  /**
   * The drawable is drawn into intrinsicBounds, and text is wrapped and centered within
   * textBounds; both start as the drawable's full intrinsic size.
   */
  public final Rect intrinsicBounds;
  public final Rect textBounds;

  private StaticLayout layout;
  private boolean autoResize = true;

  public Layout.Alignment alignment;

  private float lineSpacingMultiplier = 1.0f;
  private float lineSpacingExtra = 0.0f;

  public float minTextSize;

  public float textSize;
  private TextView textView;
  /**
   * The gradient runs vertically from y 30 to y 60 in layout pixels; CLAMP holds color1 above and
   * color2 below that band.
   */
  private int gradientSpan = 30;
  public Drawable drawable =null;


  public TextSticker(@NonNull Context context) {
    this.context = context;
    textView = new TextView(context);
    drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    intrinsicBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    textBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

    // Converts sp to px with scaledDensity; at a scaledDensity of 2, 32sp becomes 64px.
    minTextSize = spToPx(6);
    textSize = spToPx(32);
    alignment = Alignment.ALIGN_CENTER;
    textPaint.setTextSize(textSize);
  }


  @Override
  public void draw(@NonNull Canvas canvas) {

    canvas.save();
    // Drawing after concat uses sticker-local coordinates, so the background and text move, scale
    // and rotate with the matrix.
    canvas.concat(matrix);

    if (drawable != null) {
      drawable.setBounds(intrinsicBounds);
      drawable.draw(canvas);
    }

    canvas.restore();

    canvas.save();
    canvas.concat(matrix);
    // When textBounds spans the full drawable width, the text is centered in the drawable height,
    // else in textBounds offset by its left and top; with a height of 200 and a layout of 80 the
    // shift is 60, using integer division.
    if (textBounds.width() == drawable.getIntrinsicWidth()) {
      canvas.translate(0, drawable.getIntrinsicHeight() / 2 - layout.getHeight() / 2);
    }
    else {
      canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
    }

    layout.draw(canvas);
    canvas.restore();
  }


  @Override
  public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override
  public int getHeight() {
    return drawable.getIntrinsicHeight();
  }


  @NonNull
  public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    textPaint.setAlpha(alpha);
    return this;
  }

  @NonNull
  @Override
  public Drawable getDrawable() {
    return  drawable;
  }


  @NonNull
  public TextSticker setTypeface(@Nullable Typeface typeface) {
    textPaint.setTypeface(typeface);
    return this;
  }

  @NonNull
  public TextSticker setTextColor(@ColorInt int color) {
    // A shader set by setGradient would override the color, so it is cleared first.
    textPaint.setShader(null);
    textPaint.setColor(color);
    return this;
  }


  public TextSticker setGradient(int color1, int color2) {
    Shader textShader =
      new LinearGradient(
        0,
        gradientSpan,
        0,
        gradientSpan * 2,
        new int[]{color1, color2},
        new float[]{
          0, 1
        }, TileMode.CLAMP);
    textPaint.setShader(textShader);
    textPaint.setStrokeWidth(5);
    return this;
  }


  @NonNull
  public TextSticker setText(@Nullable String text) {
    // A null text leaves the current TextView text unchanged.
    if (text != null) {
      textView.setText(text);
    }
    return this;
  }

  @NonNull
  public TextSticker updateLayout() {
    int availableHeightPixel = textBounds.height();
    int availableWidthPixel = textBounds.width();
    // Nothing is laid out when the text is empty or the bounds or size are not positive, and
    // layout keeps its previous value.
    CharSequence text = textView.getText().toString();
    if (text != null && text.length() > 0 && availableHeightPixel > 0 && availableWidthPixel > 0 && textSize > 0) {
      float targetTextSizePixel = textSize;
      int targetTextHeightPixel = measureHeight(text, availableWidthPixel, targetTextSizePixel);
      // Steps down 2px at a time until the text fits or reaches minTextSize, e.g. from 64 with a
      // minimum of 12 it tries 62, 60, and so on, and max() stops the last step exactly at the
      // minimum.
      while (targetTextHeightPixel > availableHeightPixel && targetTextSizePixel > minTextSize) {
        targetTextSizePixel = Math.max(targetTextSizePixel - 2, minTextSize);
        targetTextHeightPixel = measureHeight(text, availableWidthPixel, targetTextSizePixel);
      }
      // ellipsize if the target text size is out of min text size
      if (targetTextSizePixel == minTextSize && targetTextHeightPixel > availableHeightPixel) {
        final TextPaint tempTextPaint = new TextPaint(textPaint);
        tempTextPaint.setTextSize(targetTextSizePixel);
        final StaticLayout tempLayout = new StaticLayout(
          text, tempTextPaint, availableWidthPixel, Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false
        );
        if (tempLayout.getLineCount() > 0) {
          final int lastLine = tempLayout.getLineForVertical(availableHeightPixel) - 1;
          if (lastLine >= 0) {
            final int start = tempLayout.getLineStart(lastLine);
            int end = tempLayout.getLineEnd(lastLine);
            float lineWidth = tempLayout.getLineWidth(lastLine);
            final float ellipseWidth = tempTextPaint.measureText("\u2026");
            // Characters are dropped from the end of that line until its measured width plus the
            // ellipsis fits the available width.
            while (availableWidthPixel < lineWidth + ellipseWidth) {
              end--;
              lineWidth = tempTextPaint.measureText(text.subSequence(start, end + 1).toString());
            }
            // Replaces the TextView text, so the truncated string is what the final layout and any
            // later updateLayout use.
            setText(text.subSequence(0, end) + "\u2026");
          }
        }
      }
      // measureHeight changes textPaint's size on each try, so the chosen size is set again before
      // the final layout.
      textPaint.setTextSize(targetTextSizePixel);
      layout = new StaticLayout(
        textView.getText(), textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true
      );
    }
    return this;
  }


  private int measureHeight(@NonNull CharSequence source, int availableWidthPixel, float textSizePixel) {
    textPaint.setTextSize(textSizePixel);
    final StaticLayout staticLayout = new StaticLayout(
      source, textPaint, availableWidthPixel, Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true
    );
    return staticLayout.getHeight();
  }

  public float spToPx(float sp) {
    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    return sp * scaledDensity;
  }


  public TextSticker setShadow(int radius, int dx, int dy, int color) {
    textPaint.setShadowLayer(radius, dx, dy, color);
    return this;
  }

}
