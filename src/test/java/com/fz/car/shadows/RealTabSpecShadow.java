package com.fz.car.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
