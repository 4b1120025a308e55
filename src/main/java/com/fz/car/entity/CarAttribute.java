/*
 * Groups four lists of car attribute entries for year, displacement, level and model. All four
 * lists use the inner CarYear type for their entries. Each entry holds its id, name, type, show
 * flag, sort position and creation time as strings.
 */
package com.fz.car.entity;

import java.io.Serializable;
import java.util.List;

public class CarAttribute implements Serializable{
	
	/**
	 * The field has the same name as the inner class: in expressions CarYear means this field, and
	 * in type positions it means the class.
	 */
	private List<CarYear> CarYear;//年型
	private List<CarYear> CarDischarge;//排量
	private List<CarYear> CarLevel;//级别
	/**
	 * CarModel holds the same entry type as the other three lists, so one renderer can handle all
	 * four.
	 */
	private List<CarYear> CarModel;
	
	public List<CarYear> getCarYear() {
		return CarYear;
	}
	public void setCarYear(List<CarYear> carYear) {
		CarYear = carYear;
	}
	public List<CarYear> getCarDischarge() {
		return CarDischarge;
	}
	public void setCarDischarge(List<CarYear> carDischarge) {
		CarDischarge = carDischarge;
	}
	public List<CarYear> getCarLevel() {
		return CarLevel;
	}
	public void setCarLevel(List<CarYear> carLevel) {
		CarLevel = carLevel;
	}
	public List<CarYear> getCarModel() {
		return CarModel;
	}
	public void setCarModel(List<CarYear> carModel) {
		CarModel = carModel;
	}
	/**
	 * A non-static inner class, so Java requires an enclosing CarAttribute instance to create any
	 * CarYear.
	 */
	public class  CarYear{
	
		private String CarAttributeID;
		private String CarAttributeName;
		private String CarAttributeType;
		/**
		 * IsShow is text rather than a boolean, so callers compare its string value instead of
		 * testing a flag.
		 */
		private String IsShow;
		private String ShowSort;
		private String CreateTime;
		public String getCarAttributeID() {
			return CarAttributeID;
		}
		public void setCarAttributeID(String carAttributeID) {
			CarAttributeID = carAttributeID;
		}
		public String getCarAttributeName() {
			return CarAttributeName;
		}
		public void setCarAttributeName(String carAttributeName) {
			CarAttributeName = carAttributeName;
		}
		public String getCarAttributeType() {
			return CarAttributeType;
		}
		public void setCarAttributeType(String carAttributeType) {
			CarAttributeType = carAttributeType;
		}
		public String getIsShow() {
			return IsShow;
		}
		public void setIsShow(String isShow) {
			IsShow = isShow;
		}
		public String getShowSort() {
			return ShowSort;
		}
		public void setShowSort(String showSort) {
			ShowSort = showSort;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
	}
}
