/*
 * Carries one car-service application as a serializable bean. It holds the ids of the application,
 * office, service and user, the price and paid amounts, dates as strings, and the handling status
 * and result. Fields keep their Java defaults (0, false, null) until a setter fills them.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class structure, so adding,
 * removing or retyping a field makes earlier serialized instances fail to deserialize.
 */
public class MyCarService implements Serializable{

	private int ApplyID;

	private int OfficeID;

	private int ServiceID;

	/**
	 * An int, so only whole amounts fit; a value of 12.5 cast to int becomes 12. The paid amounts
	 * below are doubles.
	 */
	private int ServicePrice;

	private int UserID;

	/**
	 * Dates and times here are plain strings with no enforced format, so comparing them or doing
	 * arithmetic on them needs parsing first.
	 */
	private String ApplyDate;

	private String PayDate;

	private String DealManager;

	private String DealTime;

	private String DealResult;

	private String NickName;

	private String ServiceName;

	private String OfficeName;

	private String ManageName;

	/**
	 * Boolean fields get is-prefixed accessors, so these read through isIsPay and isIsDeal rather
	 * than get methods.
	 */
	private boolean IsPay;

	private boolean IsDeal;
	
	/**
	 * PayMoney and PayPoints are doubles, so sums of decimal amounts can carry binary rounding;
	 * for example, 0.1 + 0.2 yields 0.30000000000000004.
	 */
	private double PayMoney;
	
	private double PayPoints;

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

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public int getServicePrice() {
		return ServicePrice;
	}

	public void setServicePrice(int servicePrice) {
		ServicePrice = servicePrice;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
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

	public String getDealManager() {
		return DealManager;
	}

	public void setDealManager(String dealManager) {
		DealManager = dealManager;
	}

	public String getDealTime() {
		return DealTime;
	}

	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}

	public String getDealResult() {
		return DealResult;
	}

	public void setDealResult(String dealResult) {
		DealResult = dealResult;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public String getOfficeName() {
		return OfficeName;
	}

	public void setOfficeName(String officeName) {
		OfficeName = officeName;
	}

	public String getManageName() {
		return ManageName;
	}

	public void setManageName(String manageName) {
		ManageName = manageName;
	}

	public boolean isIsPay() {
		return IsPay;
	}

	public void setIsPay(boolean isPay) {
		IsPay = isPay;
	}

	public boolean isIsDeal() {
		return IsDeal;
	}

	public void setIsDeal(boolean isDeal) {
		IsDeal = isDeal;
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
}
