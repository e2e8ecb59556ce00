/*
 * A process-wide flag that startCooldown raises and a handler clears 3000 ms later.
 */
package com.pelvavex.photosuit.util;

import android.os.Handler;

public final class CooldownTimer
{
  private static boolean coolingDown = false;
  private static Handler handler = new Handler();
  static Runnable resetRunnable = new Runnable() {
    @Override
    public final void run() {
      CooldownTimer.coolingDown = false;
    }
  };

  public static boolean isCoolingDown() {
    return coolingDown;
  }

  public static void startCooldown() {
    coolingDown = true;
    // A repeat call posts another reset, but the earlier one still clears the flag first.
    handler.postDelayed(resetRunnable, 3000L);
  }
}
