/*
 * Copies latitude and longitude field by field. convertArrList keeps the input order and returns a
 * new list, which is empty for an empty input.
 */
package com.fz.car.utily;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索SDK坐标(LatLonPoint)与地图坐标(LatLng)的转换
 */
public class AMapUtil {

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> points) {
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		for (LatLonPoint p : points)
			list.add(convertToLatLng(p));
		return list;
	}
}
