/*
 * Carries one service application (an order) between screens as a Serializable bean: contact and
 * car details, the service and office it targets, payment state and amounts, and handling state.
 * Every field has a plain getter and setter with no checks. Boolean getters keep the field name
 * after "is", so callers use names such as isIsPay(). Instances travel as Intent extras, which is
 * why the class implements Serializable.
 */
package com.fz.car.chewu.entity;

import java.io.Serializable;

public class CheWuApply implements Serializable {
	/**
	 * Dates and times are held as ready-formatted strings, so nothing here parses them or handles
	 * time zones; the detail screen shows them as received.
	 */
	private String ApplyDate;
	private String ContactsMobile;
	private String ContactsName;
	private String DealManager;
	private String DealResult;

	private String DealTime;
	private String ManageName;
	private String NickName;
	private String OfficeName;
	private String PayDate;
	private String ServiceName;
	private String CarLicensePlate;
	private String CarVersionName;
	/**
	 * Numeric codes default to 0 when never set. The detail screen shows OrderCode as its decimal
	 * string and passes it on the same way, so 1024 becomes "1024".
	 */
	private int CarVersion;
	/**
	 * ApplyID is the key the detail screen sends to the server when the user withdraws this
	 * application.
	 */
	private int ApplyID;
	private int OfficeID;
	private int OrderCode;
	private int ReturnValue;
	private int ServiceID;
	private int UserID;
	private boolean IsChanged;
	private boolean IsDeal;
	/**
	 * IsPay decides the detail screen's buttons: true hides both payment choices, and false shows
	 * them together with the withdraw button.
	 */
	private boolean IsPay;
	private boolean IsShow;
	private boolean IsEmpty;
	/**
	 * PayMoney and PayPoints pick the payment screen. If either is above 0.0 the detail screen
	 * opens the pay centre, otherwise the points-only screen. ServicePrice is what it displays
	 * with a currency sign, so 120.0 shows as ￥120.0.
	 */
	private double PayMoney;
	private double PayPoints;
	private double ServicePrice;

	public boolean isIsEmpty() {
		return IsEmpty;
	}

	public void setIsEmpty(boolean isEmpty) {
		IsEmpty = isEmpty;
	}

	public int getReturnValue() {
		return ReturnValue;
	}

	public void setReturnValue(int returnValue) {
		ReturnValue = returnValue;
	}

	public int getCarVersion() {
		return CarVersion;
	}

	public void setCarVersion(int carVersion) {
		CarVersion = carVersion;
	}

	public String getCarVersionName() {
		return CarVersionName;
	}

	public void setCarVersionName(String carVersionName) {
		CarVersionName = carVersionName;
	}

	public boolean isIsChanged() {
		return IsChanged;
	}

	public void setIsChanged(boolean isChanged) {
		IsChanged = isChanged;
	}

	public String getCarLicensePlate() {
		return CarLicensePlate;
	}

	public void setCarLicensePlate(String carLicensePlate) {
		CarLicensePlate = carLicensePlate;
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

	public boolean isIsShow() {
		return IsShow;
	}

	public void setIsShow(boolean isShow) {
		IsShow = isShow;
	}

	public String getManageName() {
		return ManageName;
	}

	public void setManageName(String manageName) {
		ManageName = manageName;
	}

	public String getOfficeName() {
		return OfficeName;
	}

	public void setOfficeName(String officeName) {
		OfficeName = officeName;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public double getServicePrice() {
		return ServicePrice;
	}

	public void setServicePrice(double servicePrice) {
		ServicePrice = servicePrice;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	public String getPayDate() {
		return PayDate;
	}

	public void setPayDate(String payDate) {
		PayDate = payDate;
	}

	public boolean isIsPay() {
		return IsPay;
	}

	public void setIsPay(boolean isPay) {
		IsPay = isPay;
	}

	public double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}

	public double getPayPoints() {
		return PayPoints;
	}

	public void setPayPoints(double payPoints) {
		PayPoints = payPoints;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public int getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(int orderCode) {
		OrderCode = orderCode;
	}

	public int getApplyID() {
		return ApplyID;
	}

	public void setApplyID(int applyID) {
		ApplyID = applyID;
	}

	public int getOfficeID() {
		return OfficeID;
	}

	public void setOfficeID(int officeID) {
		OfficeID = officeID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getDealTime() {
		return DealTime;
	}

	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}

	public boolean isIsDeal() {
		return IsDeal;
	}

	public void setIsDeal(boolean isDeal) {
		IsDeal = isDeal;
	}

	public String getDealManager() {
		return DealManager;
	}

	public void setDealManager(String dealManager) {
		DealManager = dealManager;
	}

	public String getDealResult() {
		return DealResult;
	}

	public void setDealResult(String dealResult) {
		DealResult = dealResult;
	}

}
