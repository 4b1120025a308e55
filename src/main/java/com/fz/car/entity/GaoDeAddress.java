/*
 * Immutable city name and coordinate pair that can travel as a Parcelable Intent extra, as
 * LocationService sends it. writeToParcel writes the name and then the two doubles, and CREATOR
 * reads them back in the same order into the constructor.
 */
package com.fz.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位服务广播的地址: 城市名与经纬度
 */
public class GaoDeAddress implements Parcelable {
	private String cityname;
	private double latitude;
	private double longtitude;

	public GaoDeAddress(String cityname, double latitude, double longtitude) {
		this.cityname = cityname;
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public String getCityname() {
		return cityname;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityname);
		dest.writeDouble(latitude);
		dest.writeDouble(longtitude);
	}

	public static final Parcelable.Creator<GaoDeAddress> CREATOR = new Parcelable.Creator<GaoDeAddress>() {
		public GaoDeAddress createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads match the write order: name,
			// latitude, then longtitude.
			return new GaoDeAddress(in.readString(), in.readDouble(), in.readDouble());
		}

		public GaoDeAddress[] newArray(int size) {
			return new GaoDeAddress[size];
		}
	};
}
