package com.fz.car.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run, so MainActivity's tabs really start their activities. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
