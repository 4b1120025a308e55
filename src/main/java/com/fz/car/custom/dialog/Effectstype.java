/*
 * Maps each effect name to its BaseEffects class and builds a fresh instance on every getAnimator
 * call.
 */
package com.fz.car.custom.dialog;

/**
 * The dialog's entrance effects (one class each in this package).
 */
public enum Effectstype {

	Shake(Shake.class), RotateBottom(RotateBottom.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> mclass) {
		effectsClazz = mclass;
	}

	/** A new instance of this effect. */
	public BaseEffects getAnimator() {
		try {
			return effectsClazz.newInstance();
		} catch (Exception e) {
			// A class without an accessible no-argument constructor fails here with
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
