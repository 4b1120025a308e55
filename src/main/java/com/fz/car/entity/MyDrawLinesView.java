/*
 * Draws a speed chart along a route: each point in the list becomes a dot at an evenly spaced x
 * position, the dots are joined by lines, the speed is written above each dot and its name is
 * written along the bottom edge. onDraw runs iniView first, which creates the shared Paint,
 * measures sample text to size the top and bottom margins and derives the vertical scale from the
 * highest speed. The four draw steps then reuse and reconfigure that one Paint in turn.
 * setPointList replaces the data and sets the horizontal spacing from the screen width.
 */
package com.fz.car.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyDrawLinesView extends View{
	/**
	 * Each entry's speed and status are parsed as integers while drawing, so a non-numeric value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	private List<VehicleMainPointVO> pointList = new ArrayList<VehicleMainPointVO>();
	/**
	 * Horizontal pixels between neighbouring points; it stays 100 until setPointList replaces it
	 * with a sixth of the screen width.
	 */
	private float wdistance = 100;
	private float hdistance;
	private int pointCount = 0;
	/**
	 * Dot radius, also added to both margins so that dots at the highest speed and at speed 0 are
	 * not clipped.
	 */
	private float r = 8;
	private float mHeight;
	private float bottomPadding;
	private float topPadding;
	private float speedtxtHeight;
	private float roadtxtHeight;
	private Rect speedrect = new Rect();
	private Rect roadrect = new Rect();
	private Path path = new Path();
	private float wpadding;
	private int currentSpeed;
	private float speedtxtWidth;
	private float roadtxtWidth;
	
	private Paint p;
	
	public MyDrawLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyDrawLinesView(Context context) {
		super(context);
	}

	@Override
    protected void onDraw(Canvas canvas) {
		// iniView must run first because it creates p, which every later step uses, and recomputes
		// the scale from the current height and list.
		iniView();
		drawLines(canvas);
		drawPoint(canvas);
		drawSpeedText(canvas);
		drawRoadText(canvas);
    }

	public void iniView() {
		mHeight = this.getHeight();
		p =new Paint();
		p.setColor(Color.argb(255, 95, 88, 85));  //设置颜色
		p.setStyle(Paint.Style.STROKE);//设置空心
		p.setStrokeWidth(1);           //设置线宽
		p.setAntiAlias(true);	       //抗锯齿
		p.setTextSize(15);             //设置文字大小
		
		String speed = "10km/h";
		p.getTextBounds(speed,0,speed.length(),speedrect);
		speedtxtWidth = speedrect.width();
		speedtxtHeight = speedrect.height();
		
		p.setTextSize(20);
		String road = "人民路";
		p.getTextBounds(road,0,road.length(),roadrect);
		roadtxtHeight = roadrect.height();
		
		// The top margin leaves room for a dot plus the speed label above it; the bottom margin
		// leaves room for a dot plus the line of road names.
		topPadding = r +speedtxtHeight*1.5f;
		bottomPadding = r +roadtxtHeight;
		wpadding = 50;
		getHdistance();//计算纵向上两节点之间的像素单位
		
		Log.i("test","hdistance = "+hdistance+"组件高度 = "+mHeight);
	}
	
	/**
	 * Measures a name at text size 20 and leaves p at that size, so the caller's next drawText
	 * also uses size 20.
	 */
	private float getRoadtxtWidth(String road){
		p.setTextSize(20);
		p.getTextBounds(road,0,road.length(),roadrect);
		roadtxtWidth = roadrect.width();
		return roadtxtWidth;
	}
	public void drawLines(Canvas canvas) {
		p.setColor(Color.argb(255, 95, 88, 85));
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		p.setAntiAlias(true);
		path.reset();
		
		// A line needs at least two points, so with one point or none no path is drawn; each
		// segment starts with its own moveTo.
		if(pointList.size()>1){
			for (int i = 0; i < pointList.size()-1;i++) {
				// x = i*wdistance+wpadding and y = (fastspeed-speed)*hdistance+topPadding, so the
				// highest speed sits at topPadding and speed 0 sits at mHeight-bottomPadding. For
				// example, with wdistance 180, hdistance 4.25, topPadding 23 and fastspeed 60,
				// point 1 at 30 km/h lands at (230, 150.5).
				path.moveTo(i*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding);
				path.lineTo((i+1)*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i+1).getSpeed()))*hdistance+topPadding);
			}
			canvas.drawPath(path, p);
		}
	}

	public void drawPoint(Canvas canvas) {
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(4);
		p.setAntiAlias(true);
		for (int i = 0; i < pointList.size(); i++) {
			// Statuses 0 and 1 share the same cyan, 2 is orange and 3 is red; any other value
			// draws no dot for that point.
			switch (Integer.parseInt(pointList.get(i).getStatus())) {
			case 0:
				p.setColor(Color.argb(255, 51, 204, 204));
				canvas.drawCircle(i*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding, r, p);
				break;
			case 1:
				p.setColor(Color.argb(255, 51, 204, 204));
				canvas.drawCircle(i*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding, r, p);
				break;
			case 2:
				p.setColor(Color.argb(255, 255, 153, 102));
				canvas.drawCircle(i*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding, r, p);
				break;
			case 3:
				p.setColor(Color.RED);
				canvas.drawCircle(i*wdistance+wpadding, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding, r, p);		
				break;
			default:
				break;
			}
		}
	}
	
	public void drawSpeedText(Canvas canvas){
		p.setColor(Color.argb(255, 95, 88, 85)); 
		p.setStyle(Paint.Style.STROKE);//设置空心
		p.setStrokeWidth(1); 
		p.setAntiAlias(true);
		p.setTextSize(15);
		
		if(pointList.size()>0){
			for (int i = 0; i < pointList.size(); i++) {
				currentSpeed = Integer.parseInt(pointList.get(i).getSpeed());
				// Centres the label using the width of the sample "10km/h" measured in iniView,
				// and places its baseline speedtxtHeight above the dot's centre.
				canvas.drawText(currentSpeed+"km/h", i*wdistance+wpadding-speedtxtWidth/2, (fastspeed-Integer.parseInt(pointList.get(i).getSpeed()))*hdistance+topPadding-speedtxtHeight, p);
			}
		}
	}
	
	public void drawRoadText(Canvas canvas){
		p.setColor(Color.argb(128, 169, 169, 168)); 
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1); 
		p.setAntiAlias(true);
		p.setTextSize(18);
		
		if(pointList.size()>0){
			for (int i = 0; i < pointList.size(); i++) {
				// Concatenating with "" turns a null name into the text "null" instead of
				// throwing.
				String road = pointList.get(i).getName()+"";
				// The baseline sits half a text height above the bottom edge, with the name
				// centred under the point's x.
				canvas.drawText(road, i*wdistance+wpadding-getRoadtxtWidth(road)/2, mHeight-roadtxtHeight/2, p);
			}
		}
	}
	
	private float fastspeed ;
	
	public void getHdistance() {
		fastspeed = 0;
		for (int i = 0; i < pointList.size(); i++) {
			// fastspeed is the largest speed of the current points. Null speeds are skipped here.
			if(pointList.get(i).getSpeed()!=null&&Integer.parseInt(pointList.get(i).getSpeed())>fastspeed){
				fastspeed = Integer.parseInt(pointList.get(i).getSpeed());
			}
		}
		// With mHeight 300, topPadding 23, bottomPadding 22 and fastspeed 60, hdistance = 255/60 =
		// 4.25 pixels per km/h. If the list is empty or every speed is 0, fastspeed stays 0 and
		// the float division gives an infinite or NaN scale.
		hdistance = (mHeight-topPadding-bottomPadding)/fastspeed;//计算纵向上两节点之间的像素单位
	}
	
	/**
	 * Stores the list by reference and sets wdistance to the display width divided by 6 using
	 * integer division, so 1080 px gives 180. It returns the new spacing and does not trigger a
	 * redraw itself.
	 */
	public float setPointList(List<VehicleMainPointVO> pointList,Activity activity) {
		this.pointList = pointList;
		wdistance = activity.getWindowManager().getDefaultDisplay().getWidth() /6;
		return wdistance;
	}
}
