/*
 * Holds one of the user's cars as strings: owner, nickname, brand, type, version, year, level,
 * model and displacement, plus engine number, region and licence plate. Most car attributes are
 * stored as a pair: a value field such as CarYear and a matching display field such as
 * CarYearName. The two fields of a pair are set and read independently. The fixed serialVersionUID
 * of 1 keeps the stream id stable when fields change compatibly.
 */
package com.fz.car.entity;

import java.io.Serializable;

public class MyCar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String UserID;
	private String NickName;
	/**
	 * CarType pairs with CarTypeName, CarVersion with CarVersionName, and so on for year, level,
	 * model and displacement. Setting one field of a pair never updates the other, so code that
	 * changes a selection must set both.
	 */
	private String CarType;
	/**
	 * CarBrandName has no value-field partner, so the brand is held only as display text.
	 */
	private String CarBrandName;
	private String CarVersion;
	private String CarVersionName;
	private String CarTypeName;
	private String CarYear;
	private String CarYearName;
	private String CarLevel;
	private String CarLevelName;
	private String CarModel;	
	private String CarModelName;	
	private String CarDischarge;
	private String CarDischargeName;
	/**
	 * EngineNumber, Region and LicensePlate are stored exactly as set; nothing here trims,
	 * validates or formats them.
	 */
	private String EngineNumber;
	private String Region;
	private String LicensePlate;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getLicensePlate() {
		return LicensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		LicensePlate = licensePlate;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getEngineNumber() {
		return EngineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		EngineNumber = engineNumber;
	}

	public String getCarVersion() {
		return CarVersion;
	}

	public void setCarVersion(String carVersion) {
		CarVersion = carVersion;
	}

	public String getCarYear() {
		return CarYear;
	}

	public void setCarYear(String carYear) {
		CarYear = carYear;
	}

	public String getCarDischarge() {
		return CarDischarge;
	}

	public void setCarDischarge(String carDischarge) {
		CarDischarge = carDischarge;
	}

	public String getCarLevel() {
		return CarLevel;
	}

	public void setCarLevel(String carLevel) {
		CarLevel = carLevel;
	}

	public String getCarModel() {
		return CarModel;
	}

	public void setCarModel(String carModel) {
		CarModel = carModel;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getCarBrandName() {
		return CarBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		CarBrandName = carBrandName;
	}

	public String getCarVersionName() {
		return CarVersionName;
	}

	public void setCarVersionName(String carVersionName) {
		CarVersionName = carVersionName;
	}

	public String getCarTypeName() {
		return CarTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}

	public String getCarYearName() {
		return CarYearName;
	}

	public void setCarYearName(String carYearName) {
		CarYearName = carYearName;
	}

	public String getCarDischargeName() {
		return CarDischargeName;
	}

	public void setCarDischargeName(String carDischargeName) {
		CarDischargeName = carDischargeName;
	}

	public String getCarLevelName() {
		return CarLevelName;
	}

	public void setCarLevelName(String carLevelName) {
		CarLevelName = carLevelName;
	}

	public String getCarModelName() {
		return CarModelName;
	}

	public void setCarModelName(String carModelName) {
		CarModelName = carModelName;
	}

}
