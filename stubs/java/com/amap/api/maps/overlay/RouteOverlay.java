/*
 * Stands in for com.amap.api.maps.overlay.RouteOverlay of the old AMap SDK (in no AMap jar on Maven Central):
 * the base of route overlays, with only the members DiyDrivingRouteOverlay uses.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected AMap mAMap;
	protected Context mContext;

	public RouteOverlay(Context context) {
		mContext = context;
	}

	/** Marks the route's start and end. */
	protected void addStartAndEndMarker() {
		// Markers here get only a title and the default pin, whereas AMap's RouteOverlay also
		// gives them its start and end icons.
		mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点"));
		mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点"));
	}

	protected float getBuslineWidth() {
		return 18f;
	}
}
