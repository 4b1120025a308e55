/*
 * Shows a traffic-enabled AMap map with a custom marker and a 500 m circle at the last known
 * position, along with the user's name and avatar, weather and PM text, and buttons that open the
 * search, road condition and highway screens. onCreate reads the saved coordinates from the
 * "LocationService" preferences before the map setup, because setUpMap and setMarker parse them.
 * It then publishes main_handler through Constants.Main_Handle, starts the weather and PM tasks,
 * registers the location receiver and starts LocationService. Each location broadcast rewrites the
 * coordinate strings, then moves the marker and circle and animates the camera there. The
 * coordinates are kept as strings and parsed with Double.valueOf at each use.
 */
package com.fz.car.roadcondition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.R;
import com.fz.car.entity.GaoDeAddress;
import com.fz.car.entity.User;
import com.fz.car.service.LocationService;
import com.fz.car.utily.BitmapUtil;
import com.fz.weather.util.CityPMAsynTask;
import com.fz.weather.util.CityWeatherAsynTask;
import com.fz.weather.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;


public class RoadMainActivity extends com.fz.car.BaseActivity implements RadioGroup.OnCheckedChangeListener,
		AMap.OnMapLoadedListener, AMap.CancelableCallback,View.OnClickListener {
	private RadioGroup mGPSModeGroup;
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	/**
	 * The Circle drawn around the position; setMarker moves its centre along with the marker.
	 */
	private Circle options;
	public final static int OPERATE_TRAFFIC_TIP = 101;
	String city, latitude, longtitude;
	LinearLayout ll_bottom,ll_head;
	TextView tv_name,tv_points,tv_weather,tv_temp,tv_pm;
	int bottom_height,head_height;
	User user;
	ImageView iv_head;
    ImageLoader  imageLoader=ImageLoader.getInstance();
    DisplayImageOptions imageoptions;
    
    
    
	 /**
	  * Each message carries a JSON string in its Bundle. A parse failure is caught and printed,
	  * and the text views keep their previous text.
	  */
	 public  Handler  main_handler =new Handler(){
		  public void handleMessage(Message msg) {  
			  String weatherinfor;
			  JSONObject weatherjson;
			  JSONArray pmjson;
			  Bundle  bundle;
		         switch (msg.what) { 
		             case Constants.MSG_WEATHER: //天气预报信息 
		            	 bundle= msg.getData();
		            	 weatherinfor=bundle.getString("weatherinfor");
		            	 try {
							// Reads the "weatherinfo" object; the range is shown as temp2~temp1,
							// e.g. "20~28" for temp2 20 and temp1 28.
							weatherjson=new JSONObject(weatherinfor).getJSONObject("weatherinfo");
							tv_temp.setText(weatherjson.getString("temp2")+"~"+weatherjson.getString("temp1"));
							tv_weather.setText(weatherjson.getString("city")+":"+weatherjson.getString("weather"));
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	 break;
		             case Constants.MSG_PM: //pm25信息
		            	 bundle= msg.getData();
		            	 weatherinfor=bundle.getString("pminfo");
		            	 try {
		            		 // The PM reply is a JSON array, and only its first element supplies
		            		 // pm2_5_24h and quality.
		            		 pmjson=new JSONArray(weatherinfor);
		  				     JSONObject json=(JSONObject) pmjson.get(0);
		  				    if(json.toString()!=null)   
		            		 tv_pm.setText("PM:"+json.getString("pm2_5_24h")+"/"+json.getString("quality")); 
								
						 } catch (Exception e) {
							e.printStackTrace();
						}
		            	 break;
		         } 
		     } 
		};

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user may be null; setControl then leaves the name and avatar views as laid out.
		user=((MyApplication)getApplication()).getUser_2();
		imageoptions = new  DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow).showImageForEmptyUri(R.drawable.mini_avatar_shadow).bitmapConfig(Bitmap.Config.RGB_565).
			  build();
		setContentView(R.layout.activity_road_main);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity lifecycle forwarded: onCreate here, then onResume, onPause,
		// onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		mPrefs = getSharedPreferences("LocationService", MODE_PRIVATE);
		// The stored values are strings; the defaults apply only when no value has been saved yet.
		latitude = mPrefs.getString("latitude", "28.221284");
		longtitude = mPrefs.getString("longtitude", "112.987858");
		init();
		setControl();
		 //绑定handler  
		Constants.Main_Handle=main_handler;
		requestWeather();  
		registerBoradcastReceiver();
	}
	
	public  void setControl(){
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_head= (LinearLayout) findViewById(R.id.ll_head);
		// An alpha of 120 out of 255 makes the bottom bar's background partly transparent.
		ll_bottom.getBackground().setAlpha(120);
		findViewById(R.id.tv_roadcondition).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_lukuang).setOnClickListener(this);
		findViewById(R.id.tv_gaosu).setOnClickListener(this);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_points=(TextView)findViewById(R.id.tv_points);
		tv_weather=(TextView)findViewById(R.id.tv_weather);
		tv_temp=(TextView)findViewById(R.id.tv_temp);
		tv_pm=(TextView)findViewById(R.id.tv_pm);
		iv_head=(ImageView)findViewById(R.id.iv_head);
		if(user!=null){
			// The nickname is preferred, and a null or empty nickname falls back to the user name.
			if(user.getNickName()!=null && !user.getNickName().equals(""))
			  tv_name.setText(user.getNickName());
			else
			  tv_name.setText(user.getUserName());
			// The loaded image is replaced by a rounded copy once loading completes; a failed load
			// or empty URI shows mini_avatar_shadow through imageoptions.
			if(user.getUserPhoto()!=null && !user.getUserPhoto().equals(""))
				imageLoader.displayImage("http://manage.example"+user.getUserPhoto(), iv_head, imageoptions, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
				       iv_head.setImageBitmap(BitmapUtil.roundImage(loadedImage));
					}
				});
		}
	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check runs map setup only once. setUpMap must come first because it creates the
		// marker and circle that setMarker moves.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			setMarker();
		}
		mGPSModeGroup = (RadioGroup) findViewById(R.id.gps_radio_group);
		mGPSModeGroup.setOnCheckedChangeListener(this);
	 
	}
	
    public  void  requestWeather(){
	   String city_code="101250101";
	   String PM_city_code="0731";
	   // Each task is started with a fixed city code.
	   CityWeatherAsynTask task=new CityWeatherAsynTask(this);  
       task.execute(city_code);  
       CityPMAsynTask  pmtask=new CityPMAsynTask(this);  
       pmtask.execute(PM_city_code);  
		   
	}

	private  void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// animated is fixed to true, so each camera change animates over 1000 ms and reports to
		// the callback passed in.
		boolean animated = true;
		if (animated) {
			aMap.animateCamera(update, 1000, callback);
		} else {
			aMap.moveCamera(update);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The anchor (0.5, 0.65) centres the icon horizontally at 65% of its height over the
		// position.
		BitmapDescriptor bp = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.iv_marker_default));
		// 自定义定位蓝点图标
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.65f)
				.icon(bp).period(50));

		// Radius 500 in map units (metres for AMap) with a fill of alpha 20, so the map stays
		// visible beneath it.
		options = aMap.addCircle(new CircleOptions()
				.radius(500)
				.fillColor(Color.argb(20, 0, 0, 100))
				.strokeColor(Color.BLUE)
				.strokeWidth(1));

		// 设置定位的角度
		aMap.setMyLocationRotateAngle(180);

		aMap.setTrafficEnabled(true);

		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// The camera opens on the stored coordinates at zoom 14, tilt 30 and bearing 0.
		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(Double.valueOf(latitude), Double
								.valueOf(longtitude)), 14, 30, 0)), this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkid) {
		// Each radio button selects one AMap location mode; ids without a case leave the mode
		// unchanged.
		switch (checkid) {
		case R.id.gps_locate_button:
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			break;
		case R.id.gps_follow_button:
			aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
			break;
		case R.id.gps_rotate_button:
			aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myReceiver!=null){
		    this.unregisterReceiver(myReceiver);
		}
		mapView.onDestroy();

	}
	
	/**
	 * Moves the marker and the circle centre to the current coordinates. It runs from init and on
	 * every location broadcast.
	 */
	public void setMarker() {
		marker.setPosition(new LatLng(Double.valueOf(latitude), Double
				.valueOf(longtitude)));
		// The location icon is rotated to the current camera bearing, so it stays aligned when the
		// map has been turned.
		float bearing = aMap.getCameraPosition().bearing;
		aMap.setMyLocationRotateAngle(bearing);
		LatLng point = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
		options.setCenter(point);
	}
	

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onMapLoaded() {

	}
	

	SharedPreferences mPrefs;
	int ret = 0;

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Ids without a case, tv_roadcondition included, leave intent null, so nothing is started.
		Intent intent=null;
		switch(id){
		  case R.id.tv_search:
			  intent=new Intent(this,SearchZoomActivity.class);
		      break;
		  case R.id.tv_lukuang:
			  intent=new Intent(this,RoadConditionActivity.class);
			  break;
		  case R.id.tv_gaosu:
			  intent=new Intent(this,HighSpeedActivity.class);
			  break;
		}
		if(intent!=null)
		 startActivity(intent);
	}
	
	 /**
	  * One receiver handles both actions, and each is registered with its own filter.
	  */
	 public void  registerBoradcastReceiver(){
		  IntentFilter myIntentFilter = new IntentFilter();  
	      myIntentFilter.addAction("com.fz.car.service.LocationService.address");  
	      //注册广播        
	      registerReceiver(myReceiver, myIntentFilter); 
	      
	      //注册广播        
	      IntentFilter myIntentFilter2 = new IntentFilter();  
	      myIntentFilter2.addAction("com.fz.car.service.LocationService.coordinate");  
		  registerReceiver(myReceiver, myIntentFilter2);
		  // The location service is started only after both registrations are in place.
		  LocationService.actionStart(this);
	}
	
	/**
	 * An address broadcast sets the city as well as both coordinates.
	 */
	public  void  onReceiveAddress(GaoDeAddress  address){
	    this.city=address.getCityname();
	    this.latitude=String.valueOf(address.getLatitude());
	    this.longtitude=String.valueOf(address.getLongtitude());
	}
	public void  onReceiveLocation(double  latitude,double longtitude){
	    this.latitude=String.valueOf(latitude);
	    this.longtitude=String.valueOf(longtitude);
	}
		
	
	 private  BroadcastReceiver myReceiver = new BroadcastReceiver() {
		    // 必须要重载的方法，用来监听是否有广播发送  
	        public void onReceive(Context context, Intent intent) {  
	            String action=intent.getAction();  //获取发送过来的广播请求
	            Log.d("receiver","-----");
	            if ("com.fz.car.service.LocationService.address".equals(action)) {  
	            	GaoDeAddress  gdAddress=intent.getParcelableExtra("gaodeAddress");
	            	if(gdAddress!=null)
	            	onReceiveAddress(gdAddress);
	             } else if ("com.fz.car.service.LocationService.coordinate".equals(action)) { 
	  	                try {

	  	                	// A missing extra reads as 0, which is then stored as "0.0".
	  	                	double iLatitu=intent.getDoubleExtra("latitude", 0);
	  	                	double iLongti=intent.getDoubleExtra("longtitude", 0);
	  	        		    Log.d("road-->","lat:"+iLatitu);
	  	        		    onReceiveLocation(iLatitu,iLongti);
	  	                } catch (Exception e) {  
	  	                    e.printStackTrace();  
	  	                }  
	             } 
	           // Runs for both actions, so the marker, the circle and the camera follow every broadcast.
	           setMarker();
	           // The camera is re-centred with the same zoom, tilt and bearing that setUpMap uses.
	           changeCamera(
						CameraUpdateFactory.newCameraPosition(new CameraPosition(
								new LatLng(Double.valueOf(latitude), Double
										.valueOf(longtitude)), 14, 30, 0)), RoadMainActivity.this);
	        }

	  };
}
