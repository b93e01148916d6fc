/*
 * A RadioButton that draws an extra drawable centred over its normal content, at the drawable's
 * intrinsic size.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonCenter extends RadioButton {
	private Drawable centerDrawable;

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	/**
	 * Redraws on every state change, such as checking, so onDraw gives the centre drawable the new
	 * state.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (centerDrawable != null) {
			int left = (getWidth() - centerDrawable.getIntrinsicWidth()) / 2;
			int top = (getHeight() - centerDrawable.getIntrinsicHeight()) / 2;
			// The right and bottom bounds mirror left and top. A width of 101 with an intrinsic
			// width of 30 gives left 35 and right 66, so an odd leftover pixel widens the drawable
			// by one.
			centerDrawable.setBounds(left, top, getWidth() - left, getHeight() - top);
			centerDrawable.setState(getDrawableState());
			centerDrawable.draw(canvas);
		}
	}
}
