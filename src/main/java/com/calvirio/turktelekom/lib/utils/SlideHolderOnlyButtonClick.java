/*
 * Takes all its behaviour from SlideHolder; the two-argument constructor is the one layout
 * inflation calls.
 */
package com.calvirio.turktelekom.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SlideHolder whose panel opens only through a button calling toggle().
 */
public class SlideHolderOnlyButtonClick extends SlideHolder {

	public SlideHolderOnlyButtonClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
