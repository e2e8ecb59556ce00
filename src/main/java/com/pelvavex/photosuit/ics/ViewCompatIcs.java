package com.pelvavex.photosuit.ics;

import android.annotation.TargetApi;
import android.view.View;

import com.pelvavex.photosuit.viewhelper.ScrollCompat.ScrollCompatImpl;

/**
 * Scroll helper whose horizontal scroll goes straight to the wrapped view.
 */
public class ViewCompatIcs extends ScrollCompatImpl
{
  public ViewCompatIcs(View paramView)
  {
    super(paramView);
  }

  @Override
  @TargetApi(14)
  public final void setScrollX(int paramInt)
  {
    this.view.setScrollX(paramInt);
  }

  @Override
  @TargetApi(11)
  public final boolean canScrollX() {
    // Scrolling counts as possible only while the view is hardware accelerated.
    return this.view.isHardwareAccelerated();
  }
}
