/*
 * Extends the ICS scroll helper so posted actions run on the view's next animation frame through
 * postOnAnimation, keeping the ICS scroll behaviour.
 */
package com.pelvavex.photosuit.jellybean;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.pelvavex.photosuit.ics.ViewCompatIcs;

public final class ViewCompatJellyBean extends ViewCompatIcs
{
  public ViewCompatJellyBean(View view)
  {
    super(view);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public final void postAction(Runnable action) {
    this.view.postOnAnimation(action);
  }
}
