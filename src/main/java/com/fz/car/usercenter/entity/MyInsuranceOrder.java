/*
 * Holds one insurance application in a single serializable bean. It covers vehicle details, from
 * type, brand and version through licence, engine and frame numbers, then the contact person, the
 * chosen company and insurance types, and the order, payment and handling state. CarYear,
 * CarDischarge, CarLevel and CarModel are single strings, while brand and version are int ids
 * paired with the BrandName and VersionName strings. Payment and handling fields mix types: IsPay
 * and DealResult are ints, IsDeal and IsNew are booleans, and amounts are doubles. Every member is
 * a plain field with a getter and setter and no checks.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

public class MyInsuranceOrder implements Serializable{


	private int InsuranceApplyID;

	private int UserID;

	/**
	 * CarType is text while CarBrandID and CarVersion are ints; the readable brand and version
	 * names are stored separately in BrandName and VersionName, and setting an id does not update
	 * its name.
	 */
	private String CarType;
	
	private int CarBrandID;
	
	private int CarVersion;

	/**
	 * These four hold one value each as a string, unlike the lists of Caryear entries in
	 * CarAttribute that use fields with the same names.
	 */
	private String CarDischarge;

	private String CarYear;

	private String CarLevel;

	private String CarModel;

	/**
	 * BuyTime, ExpirationDate, ApplyTime, PayDate and DealTime are strings with no enforced
	 * format, so comparing them as text only orders correctly when every value shares one
	 * fixed-width layout.
	 */
	private String BuyTime;

	/**
	 * A double, so a price such as 19.99 is stored as the nearest binary value; format it before
	 * display rather than printing it raw.
	 */
	private double BuyPrice;

	private String CarLicense;

	private String EngineNo;

	private String FrameNo;

	private String DriveLicense;

	private String ExpirationDate;
	
	/**
	 * CarID, like the other int ids here, defaults to 0 when never set, which looks the same as a
	 * real id of 0.
	 */
	private int CarID;
	
	/**
	 * Boolean fields get is-prefixed accessors, so this one is read through isIsNew.
	 */
	private boolean IsNew;

	private String ContactsName;

	private String ContactsMobile;

	private String ContactsAddress;

	private int CompanyID;

	/**
	 * A single string; any structure inside it is left to whoever writes and reads it.
	 */
	private String InsuranceTypes;

	private String ApplyTime;

	private String OrderCode;

	/**
	 * Cost and Discount are separate doubles, and nothing here derives one from the other or from
	 * PayMoney, so each must be set explicitly.
	 */
	private double Cost;

	private double Discount;

	/**
	 * An int here, where MyCarService uses a boolean and MyFinanceLoan a string under the same
	 * name, so code shared across these records cannot treat IsPay the same way.
	 */
	private int IsPay;

	private String PayType;

	private double PayMoney;
	
	/**
	 * A double here, whereas MyFinanceLoan keeps PayIntegral as a string.
	 */
	private double PayIntegral;

	private String PayDate;

	private boolean IsDeal;

	private String DealTime;

	/**
	 * DealResult is an int here but a string in MyCarService and MyFinanceLoan, while IsDeal is a
	 * boolean in all three.
	 */
	private int DealResult;

	private String DealManager;

	private String DealRemark;
	
	private String VersionName;
	
	private String BrandName;


	public double getPayIntegral() {
		return PayIntegral;
	}

	public void setPayIntegral(double payIntegral) {
		PayIntegral = payIntegral;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public int getInsuranceApplyID() {
		return InsuranceApplyID;
	}

	public void setInsuranceApplyID(int insuranceApplyID) {
		InsuranceApplyID = insuranceApplyID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public int getCarBrandID() {
		return CarBrandID;
	}

	public void setCarBrandID(int carBrandID) {
		CarBrandID = carBrandID;
	}

	public int getCarVersion() {
		return CarVersion;
	}

	public void setCarVersion(int carVersion) {
		CarVersion = carVersion;
	}

	public String getCarDischarge() {
		return CarDischarge;
	}

	public void setCarDischarge(String carDischarge) {
		CarDischarge = carDischarge;
	}

	public String getCarYear() {
		return CarYear;
	}

	public void setCarYear(String carYear) {
		CarYear = carYear;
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

	public String getBuyTime() {
		return BuyTime;
	}

	public void setBuyTime(String buyTime) {
		BuyTime = buyTime;
	}

	public double getBuyPrice() {
		return BuyPrice;
	}

	public void setBuyPrice(double buyPrice) {
		BuyPrice = buyPrice;
	}

	public String getCarLicense() {
		return CarLicense;
	}

	public void setCarLicense(String carLicense) {
		CarLicense = carLicense;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}

	public String getFrameNo() {
		return FrameNo;
	}

	public void setFrameNo(String frameNo) {
		FrameNo = frameNo;
	}

	public String getDriveLicense() {
		return DriveLicense;
	}

	public void setDriveLicense(String driveLicense) {
		DriveLicense = driveLicense;
	}

	public String getExpirationDate() {
		return ExpirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		ExpirationDate = expirationDate;
	}

	

	public int getCarID() {
		return CarID;
	}

	public void setCarID(int carID) {
		CarID = carID;
	}

	public boolean isIsNew() {
		return IsNew;
	}

	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}

	public String getContactsName() {
		return ContactsName;
	}

	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}

	public String getContactsMobile() {
		return ContactsMobile;
	}

	public void setContactsMobile(String contactsMobile) {
		ContactsMobile = contactsMobile;
	}

	public String getContactsAddress() {
		return ContactsAddress;
	}

	public void setContactsAddress(String contactsAddress) {
		ContactsAddress = contactsAddress;
	}

	public int getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}

	public String getInsuranceTypes() {
		return InsuranceTypes;
	}

	public void setInsuranceTypes(String insuranceTypes) {
		InsuranceTypes = insuranceTypes;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public double getCost() {
		return Cost;
	}

	public void setCost(double cost) {
		Cost = cost;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	public int getIsPay() {
		return IsPay;
	}

	public void setIsPay(int isPay) {
		IsPay = isPay;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}

	public String getPayDate() {
		return PayDate;
	}

	public void setPayDate(String payDate) {
		PayDate = payDate;
	}

	public boolean isIsDeal() {
		return IsDeal;
	}

	public void setIsDeal(boolean isDeal) {
		IsDeal = isDeal;
	}

	public String getDealTime() {
		return DealTime;
	}

	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}

	public int getDealResult() {
		return DealResult;
	}

	public void setDealResult(int dealResult) {
		DealResult = dealResult;
	}

	public String getDealManager() {
		return DealManager;
	}

	public void setDealManager(String dealManager) {
		DealManager = dealManager;
	}

	public String getDealRemark() {
		return DealRemark;
	}

	public void setDealRemark(String dealRemark) {
		DealRemark = dealRemark;
	}
}
