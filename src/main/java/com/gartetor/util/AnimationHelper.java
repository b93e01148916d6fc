/*
 * Loads an animation resource and plays it on a view, setting the view to GONE only once the
 * animation ends.
 */
package com.gartetor.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
	/** Plays the animation on the view, then hides it. */
	public static void viewOutWithAnimation(final View view, int animRes) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Until this point the view keeps its visibility and its space, so any layout
				// change waits for the animation to finish.
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animation);
	}
}
