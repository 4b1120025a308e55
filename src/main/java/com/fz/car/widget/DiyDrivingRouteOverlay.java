/*
 * Draws a driving route from an AMap DrivePath onto the map as blue polylines of width 10. Each
 * line goes into the inherited allPolyLines list. The constructor converts the start and end
 * LatLonPoints to LatLng. addToMap then walks the steps in order and draws each step's own
 * polyline along with joining segments: the start point to the first step, any gap between
 * consecutive steps, and the last step to the end point. Finally it adds the start and end
 * markers.
 */
package com.fz.car.widget;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.RouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.fz.car.utily.AMapUtil;

import java.util.List;

/**
 * 驾车路线图层类。
 */
public class DiyDrivingRouteOverlay extends RouteOverlay {

	private DrivePath drivePath;
	private final int color = Color.BLUE;

	/**
	 * 
	 * 通过此构造函数创建驾车路线图层。
	 * 
	 * @param amap
	 * @param path
	 *            DrivePath 驾车路线规划的一个方案。
	 * @param start
	 *            LatLonPoint 起点。
	 * @param end
	 *            LatLonPoint 终点。
	 */
	public DiyDrivingRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.mAMap = amap;
		this.drivePath = path;
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
	}

	/**
	 * 添加驾车路线添加到地图上显示。
	 */
	public void addToMap() {
		List<DriveStep> driveSteps = drivePath.getSteps();
		// With no steps, the loop draws nothing and only the markers are added. Each step needs at
		// least one polyline point for the get calls below.
		int size = driveSteps.size();
		for (int j = 0; j < size; j++) {
			DriveStep driveStep = driveSteps.get(j);
			LatLng latLng = AMapUtil.convertToLatLng(driveStep.getPolyline()
					.get(0));
			// Only the first step gets a connector from startPoint to its first vertex.
			if (j == 0) {
				Polyline polyline = mAMap.addPolyline(new PolylineOptions()
						.add(startPoint, latLng).color(color)
						.width(getBuslineWidth()));
				allPolyLines.add(polyline);
			}
			// With three steps, j=0 and j=1 check for a gap to the next step, and j=2 takes the
			// else branch and links to endPoint.
			if (j < size - 1) {
				LatLng latLng2 = AMapUtil.convertToLatLng(driveStep
						.getPolyline().get(driveStep.getPolyline().size() - 1));
				LatLng latLng3 = AMapUtil.convertToLatLng(driveSteps
						.get(j + 1).getPolyline().get(0));
				// 相邻两段不相连时补一条连接线
				if (!latLng2.equals(latLng3)) {
					Polyline polyline = mAMap.addPolyline(new PolylineOptions()
							.add(latLng2, latLng3).color(color)
							.width(getBuslineWidth()));
					allPolyLines.add(polyline);
				}
			} else {
				LatLng latLng2 = AMapUtil.convertToLatLng(driveStep
						.getPolyline().get(driveStep.getPolyline().size() - 1));
				Polyline polyline = mAMap.addPolyline(new PolylineOptions()
						.add(latLng2, endPoint).color(color)
						.width(getBuslineWidth()));
				allPolyLines.add(polyline);
			}

			// Each step's own polyline is drawn after its connectors.
			Polyline polyline = mAMap.addPolyline(new PolylineOptions()
					.addAll(AMapUtil.convertArrList(driveStep.getPolyline()))
					.color(color).width(getBuslineWidth()));
			allPolyLines.add(polyline);
		}
		addStartAndEndMarker();
	}

	/**
	 * Protected so a subclass can change the line width.
	 */
	protected float getBuslineWidth() {
		return 10;
	}
}
