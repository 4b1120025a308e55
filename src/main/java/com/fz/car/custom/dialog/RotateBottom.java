/*
 * Dialog entrance effect: the view tilts from 90 degrees about X to flat while rising 300 px, and
 * fades in over 1.5 times mDuration, so opacity completes after the motion ends.
 */
package com.fz.car.custom.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet()
                .playTogether(
                        ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2 )
                          );
    }
}
