/*
 * Scroll helper for newer API levels that writes the horizontal scroll offset straight to the view
 * inherited from ScrollCompatImpl.
 */
package com.pelvavex.photosuit.ics;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.pelvavex.photosuit.viewhelper.ScrollCompat.ScrollCompatImpl;

public class ViewCompatIcs extends ScrollCompatImpl
{
  public ViewCompatIcs(View view)
  {
    super(view);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public final void setScrollX(int value)
  {
    this.view.setScrollX(value);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public final boolean canScrollX() {
    // canScrollX answers with whether the view is hardware accelerated.
    return this.view.isHardwareAccelerated();
  }
}
