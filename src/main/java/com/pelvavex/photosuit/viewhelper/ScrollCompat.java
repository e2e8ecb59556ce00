/*
 * Puts a View behind an abstract scrolling interface. ScrollCompatBase keeps the view and declares
 * the operations, and ScrollCompatImpl provides them. Horizontal scrolling keeps the current
 * vertical offset, actions are posted to the view's message queue, and canScrollX always reports
 * false.
 */
package com.pelvavex.photosuit.viewhelper;

import android.util.Log;
import android.view.View;

public final class ScrollCompat {

	public static class ScrollCompatImpl extends ScrollCompatBase {

		public ScrollCompatImpl(View view) {
			super(view);
		}

		@Override
		public void setScrollX(int value) {
			Log.d("ViewHelper", "setScrollX: " + value);
			// For example, value 120 with scrollY 40 scrolls the view to (120, 40).
			view.scrollTo(value, view.getScrollY());
		}

		@Override
		public void postAction(Runnable action) {
			view.post(action);
		}

		@Override
		public boolean canScrollX() {
			// Returns false whatever the view's content or size.
			return false;
		}

	}

	public abstract static class ScrollCompatBase {
		protected View view;

		protected ScrollCompatBase(View view) {
			this.view = view;
		}

		public abstract void setScrollX(int value);

		public abstract void postAction(Runnable action);

		public abstract boolean canScrollX();

	}

}
