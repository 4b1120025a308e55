/*
 * Groups a used car's paint data into two lists: paint image records (surface and pillar images
 * per car ID) and repaint records (ID, car ID, area text, numeric type and position, display
 * order). All three classes are serializable getter/setter beans with no checks, and both lists
 * stay null until their setters run.
 */
package com.fz.car.usedcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 中古车信息---车辆原厂漆与修复漆信息
 * 
 */
public class CarRequire implements Serializable 
{
	/**
	 * Both setters keep the list reference they are given, so later changes the caller makes to
	 * that list show through these getters.
	 */
	private List<UsedCarPaintImage> UsedCarPaintImage;
	private List<UsedCarRpaint> UsedCarRpaint;
	
	public List<UsedCarPaintImage> getUsedCarPaintImage() {
		return UsedCarPaintImage;
	}
	public void setUsedCarPaintImage(List<UsedCarPaintImage> usedCarPaintImage) {
		UsedCarPaintImage = usedCarPaintImage;
	}
	public List<UsedCarRpaint> getUsedCarRpaint() {
		return UsedCarRpaint;
	}
	public void setUsedCarRpaint(List<UsedCarRpaint> usedCarRpaint) {
		UsedCarRpaint = usedCarRpaint;
	}
	
	/**
	 * Like UsedCarRpaint, this is a non-static inner class: instances need an enclosing CarRequire
	 * (outer.new UsedCarPaintImage()) and hold a reference to it, which is also serialized.
	 */
	public class UsedCarPaintImage implements Serializable
	{
		private int CarID;
		private String SurfaceImage;
		private String PillarImage;
		
		public int getCarID() {
			return CarID;
		}
		public void setCarID(int carID) {
			CarID = carID;
		}
		public String getSurfaceImage() {
			return SurfaceImage;
		}
		public void setSurfaceImage(String surfaceImage) {
			SurfaceImage = surfaceImage;
		}
		public String getPillarImage() {
			return PillarImage;
		}
		public void setPillarImage(String pillarImage) {
			PillarImage = pillarImage;
		}
	}
	
	public class UsedCarRpaint implements Serializable
	{
		private int RepairID;
		private int CarID;
		private String RepairArea;
		/**
		 * Type and position are plain int codes, and no range or meaning is enforced on them here.
		 */
		private int RepairType;
		private int RepairPosition;
		private int ShowSort;
		
		public int getRepairID() {
			return RepairID;
		}
		public void setRepairID(int repairID) {
			RepairID = repairID;
		}
		public int getCarID() {
			return CarID;
		}
		public void setCarID(int carID) {
			CarID = carID;
		}
		public String getRepairArea() {
			return RepairArea;
		}
		public void setRepairArea(String repairArea) {
			RepairArea = repairArea;
		}
		public int getRepairType() {
			return RepairType;
		}
		public void setRepairType(int repairType) {
			RepairType = repairType;
		}
		public int getRepairPosition() {
			return RepairPosition;
		}
		public void setRepairPosition(int repairPosition) {
			RepairPosition = repairPosition;
		}
		public int getShowSort() {
			return ShowSort;
		}
		public void setShowSort(int showSort) {
			ShowSort = showSort;
		}
	}
}
