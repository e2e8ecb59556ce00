package com.android.stickerview;

import android.view.MotionEvent;

/**
 * What a sticker's corner handle does with a touch that starts on it.
 */
public interface StickerTouchListener {

    void onStickerDown(StickerView stickerView, MotionEvent event);

    void onStickerMove(StickerView stickerView, MotionEvent event);

    void onStickerUp(StickerView stickerView, MotionEvent event);
}
