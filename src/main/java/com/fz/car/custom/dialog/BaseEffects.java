/*
 * Base for dialog entrance animations: start centers the pivot, lets the subclass add animators to
 * its AnimatorSet, then plays the set.
 */
package com.fz.car.custom.dialog;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * An entrance animation of the dialog's panel: subclasses put their animators into getAnimatorSet().
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	/**
	 * Starts at 700 ms; setDuration changes it and returns this so calls can chain.
	 */
	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		reset(view);
		setupAnimation(view);
		mAnimatorSet.start();
	}

	/** Puts the view back to its resting state before the animation runs. */
	public void reset(View view) {
		// A centered pivot makes scale and rotation turn around the view's middle. It uses the
		// measured size, so the view must already be measured.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
	}

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public BaseEffects setDuration(long duration) {
		this.mDuration = duration;
		return this;
	}
}
