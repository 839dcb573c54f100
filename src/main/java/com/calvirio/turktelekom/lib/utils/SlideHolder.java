/*
 * Frame layout that treats its first child as a menu panel. After inflation the panel is hidden
 * and moved above the other children, and toggle() switches it between visible and gone.
 */
package com.calvirio.turktelekom.lib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a slide-out menu panel, its first child, over the content, its other children. The panel
 * is hidden at start and toggle() shows or hides it.
 */
public class SlideHolder extends FrameLayout {
	private View menu;

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must declare at least one child; the first child becomes the panel.
		menu = getChildAt(0);
		menu.setVisibility(View.GONE);
		bringChildToFront(menu);
	}

	public void toggle() {
		// Any state other than VISIBLE, including INVISIBLE, toggles to VISIBLE.
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
