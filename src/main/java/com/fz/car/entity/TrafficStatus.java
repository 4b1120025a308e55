/*
 * Serializable record of one road's live traffic, with all three values held as strings.
 * SearchZoomActivity parses these from the reply and replaces a null speed or status with "0"
 * before plotting.
 */
package com.fz.car.entity;

import java.io.Serializable;

/**
 * 一条道路的实时路况: 名称、状态(0未知 1畅通 2缓行 3拥堵)、平均车速(km/h)
 */
public class TrafficStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String status;
	private String speed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
