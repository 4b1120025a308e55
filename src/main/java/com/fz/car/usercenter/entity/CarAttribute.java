/*
 * Groups four lists of car attribute options, CarYear, CarDischarge, CarLevel and CarModel. All
 * four are lists of the inner Caryear entry, so every category carries the same six string fields.
 * The getters return the stored list itself, so changes made through one reference are seen by
 * every holder of this object.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;
import java.util.List;

public class CarAttribute implements Serializable {

	/**
	 * Each list stays null until its setter runs, so callers must check before iterating.
	 */
	private List<Caryear> CarYear;

	private List<Caryear> CarDischarge;

	private List<Caryear> CarLevel;

	private List<Caryear> CarModel;

	public List<Caryear> getCarYear() {
		return CarYear;
	}

	public void setCarYear(List<Caryear> carYear) {
		CarYear = carYear;
	}

	public List<Caryear> getCarDischarge() {
		return CarDischarge;
	}

	public void setCarDischarge(List<Caryear> carDischarge) {
		CarDischarge = carDischarge;
	}

	public List<Caryear> getCarLevel() {
		return CarLevel;
	}

	public void setCarLevel(List<Caryear> carLevel) {
		CarLevel = carLevel;
	}

	public List<Caryear> getCarModel() {
		return CarModel;
	}

	public void setCarModel(List<Caryear> carModel) {
		CarModel = carModel;
	}

	/**
	 * A non-static inner class. Each entry keeps a hidden reference to its enclosing CarAttribute,
	 * so creating one needs an outer instance, and serializing an entry also serializes that outer
	 * object with all four lists.
	 */
	public class Caryear implements Serializable {
		private String CarAttributeID;
		private String CarAttributeName;
		private String CarAttributeType;
		/**
		 * ShowSort and IsShow are strings, so any ordering or visibility test needs parsing by the
		 * caller; sorted as text, "10" comes before "9".
		 */
		private String ShowSort;
		private String CreateTime;
		private String IsShow;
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
		public String getIsShow() {
			return IsShow;
		}
		public void setIsShow(String isShow) {
			IsShow = isShow;
		}
		
		
		
	}
	
	
}
