/*
 * A serializable record for one car type: its id, name, creation time, display order and
 * visibility flag, all held as strings behind plain getters and setters.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

public class Cartype implements Serializable {

	private String CarTypeID;
	private String CarTypeName;
	private String CreateTime;
	/**
	 * ShowSort and IsShow are strings, so numeric ordering or a flag check must be parsed by
	 * whoever reads this object.
	 */
	private String ShowSort;
	private String IsShow;
	public String getCarTypeID() {
		return CarTypeID;
	}
	public void setCarTypeID(String carTypeID) {
		CarTypeID = carTypeID;
	}
	public String getCarTypeName() {
		return CarTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getShowSort() {
		return ShowSort;
	}
	public void setShowSort(String showSort) {
		ShowSort = showSort;
	}
	public String getIsShow() {
		return IsShow;
	}
	public void setIsShow(String isShow) {
		IsShow = isShow;
	}

	
}
