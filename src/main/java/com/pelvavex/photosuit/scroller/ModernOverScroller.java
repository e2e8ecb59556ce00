/*
 * OverScroller variant for Ice Cream Sandwich and later; advance makes exactly one
 * computeScrollOffset call and returns whether the animation is still running.
 */
package com.pelvavex.photosuit.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ModernOverScroller extends OverScrollerScroller {

	public ModernOverScroller(final Context context) {
		super(context);
	}

	@Override
	public final boolean advance() {
		return scroller.computeScrollOffset();
	}

}
