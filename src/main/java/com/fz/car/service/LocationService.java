/*
 * Sticky started service that registers itself once for GPS and network updates, at most every 10
 * s or 10 m. The last known fix of each provider goes straight into onLocationChanged, so
 * listeners get a position without waiting. Each fix reverse-geocodes a city, keeping the
 * previously saved one (or 长沙) when that fails, then saves and broadcasts it. onDestroy
 * unregisters the listener.
 */
package com.fz.car.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.fz.car.entity.GaoDeAddress;

import java.util.List;
import java.util.Locale;

/**
 * 定位服务: 从系统LocationManager取位置, 存入SharedPreferences "LocationService"
 * (latitude/longtitude/city), 并广播坐标(ACTION_COORDINATE)与地址(ACTION_ADDRESS)
 */
public class LocationService extends Service implements LocationListener {
	public static final String ACTION_ADDRESS = "com.fz.car.service.LocationService.address";
	public static final String ACTION_COORDINATE = "com.fz.car.service.LocationService.coordinate";
	private LocationManager locationManager;

	public static void actionStart(Context ctx) {
		ctx.startService(new Intent(ctx, LocationService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Guards against registering twice, since onStartCommand runs on every startService call,
		// repeats included.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				try {
					// Each provider is tried on its own, so a missing provider or a denied
					// permission skips only that one.
					locationManager.requestLocationUpdates(provider, 10000, 10, this);
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null)
						onLocationChanged(last);
				} catch (Exception e) {
					// 无此定位源或无权限
					e.printStackTrace();
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		SharedPreferences prefs = getSharedPreferences("LocationService", MODE_PRIVATE);
		String city = prefs.getString("city", "长沙");
		try {
			// Geocoder may throw or return an empty list when no backend or network is available;
			// city then keeps its saved value.
			List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getLocality() != null)
				city = list.get(0).getLocality();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the prefs hold this fix before the broadcasts go out. A
		// receiver that reads them on arrival sees the new values.
		prefs.edit().putString("latitude", String.valueOf(location.getLatitude()))
				.putString("longtitude", String.valueOf(location.getLongitude())).putString("city", city).commit();

		Intent coordinate = new Intent(ACTION_COORDINATE);
		coordinate.putExtra("latitude", location.getLatitude());
		coordinate.putExtra("longtitude", location.getLongitude());
		sendBroadcast(coordinate);
		Intent address = new Intent(ACTION_ADDRESS);
		address.putExtra("gaodeAddress", new GaoDeAddress(city, location.getLatitude(), location.getLongitude()));
		sendBroadcast(address);
	}

	@Override
	public void onDestroy() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
