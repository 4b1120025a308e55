/*
 * String names of custom permissions, one for a location service and one for push messages.
 */
package com.fz.car;

public final class Manifest {
	
	
    public static final class permission {

        /**
         *百度定位的权限
         */
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.fz.car.permission.JPUSH_MESSAGE";
    }
	
	
}
