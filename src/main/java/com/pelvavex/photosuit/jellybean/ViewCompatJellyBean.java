package com.pelvavex.photosuit.jellybean;

import android.annotation.TargetApi;
import android.view.View;

import com.pelvavex.photosuit.ics.ViewCompatIcs;

public final class ViewCompatJellyBean extends ViewCompatIcs
{
  public ViewCompatJellyBean(View paramView)
  {
    super(paramView);
  }

  @Override
  @TargetApi(16)
  public final void postAction(Runnable paramRunnable) {
    // Runs the action on the next animation frame instead of right away.
    this.view.postOnAnimation(paramRunnable);
  }
}
