/*
 * Holds a car's set of damage records as one list of UsedCarInjury entries, each carrying a damage
 * ID, car ID, level, position text, two image references, a remark and a display order. The holder
 * and its entries are plain serializable getter/setter beans with no checks or logic of their own.
 */
package com.fz.car.usedcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 损伤套图
 * 
 */
public class CarInjure implements Serializable 
{
	/**
	 * Stays null until setUsedCarInjury runs, and the setter keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<UsedCarInjury> UsedCarInjury;//损伤肖像
	
	public List<UsedCarInjury> getUsedCarInjury() {
		return UsedCarInjury;
	}

	public void setUsedCarInjury(List<UsedCarInjury> usedCarInjury) {
		UsedCarInjury = usedCarInjury;
	}

	/**
	 * Non-static inner class: an entry can only be created through an enclosing CarInjure
	 * (outer.new UsedCarInjury()), and it keeps a reference to that outer object, which
	 * serialization writes out with it.
	 */
	public class UsedCarInjury implements Serializable
	{
		private int InjuryID;//损伤ID
		private int CarID;//车辆ID
		private int InjuryLevel;//伤痕等级
		private String InjuryPosition;//伤痕位置
		private String PositionImage;//位置缩略图
		private String InjuryImage;//伤痕缩略图
		private String InjuryRemark;//描述说明
		/**
		 * Only stored here, and the list is never sorted by it.
		 */
		private int ShowSort;//显示顺序
		
		public int getInjuryID() {
			return InjuryID;
		}
		public void setInjuryID(int injuryID) {
			InjuryID = injuryID;
		}
		public int getCarID() {
			return CarID;
		}
		public void setCarID(int carID) {
			CarID = carID;
		}
		public int getInjuryLevel() {
			return InjuryLevel;
		}
		public void setInjuryLevel(int injuryLevel) {
			InjuryLevel = injuryLevel;
		}
		public String getInjuryPosition() {
			return InjuryPosition;
		}
		public void setInjuryPosition(String injuryPosition) {
			InjuryPosition = injuryPosition;
		}
		public String getPositionImage() {
			return PositionImage;
		}
		public void setPositionImage(String positionImage) {
			PositionImage = positionImage;
		}
		public String getInjuryImage() {
			return InjuryImage;
		}
		public void setInjuryImage(String injuryImage) {
			InjuryImage = injuryImage;
		}
		public String getInjuryRemark() {
			return InjuryRemark;
		}
		public void setInjuryRemark(String injuryRemark) {
			InjuryRemark = injuryRemark;
		}
		public int getShowSort() {
			return ShowSort;
		}
		public void setShowSort(int showSort) {
			ShowSort = showSort;
		}
	}
}
