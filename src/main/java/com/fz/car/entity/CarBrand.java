/*
 * Serializable holder for one car-brand record, with every field kept as text, including the sort
 * order, visibility flag and creation time. The getters and setters only read and write the
 * fields, with no parsing, defaults or checks. A null value stays null.
 */
package com.fz.car.entity;

import java.io.Serializable;

//车品牌
public class CarBrand implements Serializable{
	
	private String CarBrandID;
	private String CarBrandName;
	private String CarBrandPID;
	/**
	 * Sort order and show flag are strings, so any numeric ordering or true/false test has to
	 * parse them first.
	 */
	private String ShowSort;
	private String IsShow;
	private String CreateTime;
	private String BrandLogo;
	public String getCarBrandID() {
		return CarBrandID;
	}
	public void setCarBrandID(String carBrandID) {
		CarBrandID = carBrandID;
	}
	public String getCarBrandName() {
		return CarBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		CarBrandName = carBrandName;
	}
	public String getCarBrandPID() {
		return CarBrandPID;
	}
	public void setCarBrandPID(String carBrandPID) {
		CarBrandPID = carBrandPID;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getBrandLogo() {
		return BrandLogo;
	}
	public void setBrandLogo(String brandLogo) {
		BrandLogo = brandLogo;
	}
	
	
}
