/*
 * Turns a single-finger drag into combined scale and rotation of the StickerView's handling
 * sticker about its midPoint. Each move is measured against the distance, angle and matrix the
 * view holds for the start of the gesture. Lifting the finger reports the end of the zoom to the
 * view's operation listener.
 */
package com.android.stickerview;

import android.view.MotionEvent;

public final class ScaleRotateTouchListener implements StickerTouchListener {

  @Override
  public void onStickerDown(StickerView stickerView, MotionEvent event) {

  }

  @Override
  public void onStickerMove(StickerView stickerView, MotionEvent event) {
    if (stickerView.handlingSticker != null) {
      final float scale = StickerView.calculateDistance(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());
      final float angle = StickerView.calculateRotation(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());
      // Restarting from downMatrix on each move keeps changes from compounding; a touch twice as
      // far from midPoint as oldDistance gives exactly double size.
      stickerView.moveMatrix.set(stickerView.downMatrix);
      stickerView.moveMatrix.postScale(1f * scale / stickerView.oldDistance, 1f * scale / stickerView.oldDistance, stickerView.midPoint.x, stickerView.midPoint.y);
      stickerView.moveMatrix.postRotate(angle - stickerView.oldRotation, stickerView.midPoint.x, stickerView.midPoint.y);
      stickerView.handlingSticker.setMatrix(stickerView.moveMatrix);
    }
  }

  @Override
  public void onStickerUp(StickerView stickerView, MotionEvent event) {
    if (stickerView.onStickerOperationListener != null) {
      stickerView.onStickerOperationListener.onStickerZoomFinished(stickerView.handlingSticker);
    }
  }
}
