/*
 * Immutable chart point. SearchZoomActivity builds one per road from the reply and substitutes "0"
 * for a missing speed or status.
 */
package com.fz.car.entity;

/**
 * 车速折线上的一个点: 道路名、车速(km/h, 整数文本)、状态("0".."3")
 */
public class VehicleMainPointVO {
	private String name;
	private String speed;
	private String status;

	public VehicleMainPointVO(String name, String speed, String status) {
		this.name = name;
		this.speed = speed;
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public String getSpeed() {
		return speed;
	}

	public String getStatus() {
		return status;
	}
}
