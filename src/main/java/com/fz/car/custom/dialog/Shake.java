/*
 * Shakes a dialog view: fourteen translationX positions, evenly spaced over mDuration, alternate
 * between near zero and 25 px either side, ending at 0.
 */
package com.fz.car.custom.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet()
                .playTogether(
                        ObjectAnimator.ofFloat(view, "translationX", 0,0.1f,-25,0.26f,25,0.42f,-25,0.58f,25,0.74f,-25,0.9f,1f,0).setDuration(mDuration)
                );

    }
}
