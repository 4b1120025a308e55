/*
 * Holds one loan application: applicant and contact details, the loan amount and company, payment
 * status and amounts, and the handling result with the names attached to it. The field types are
 * mixed. LoanMoney is a double and IsDeal a boolean, while Cost, IsPay, PayType, PayMoney and
 * PayIntegral are strings, so arithmetic or flag checks on the payment side need parsing by the
 * caller. Every member is a plain field with a matching getter and setter and no validation, and
 * unset fields keep the Java defaults of 0, false or null.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

public class MyFinanceLoan implements Serializable{
	private int LoanApplyID;
	private int UserID;
	/**
	 * Stored as a double; an amount such as 0.1 is not exact in binary, so format it before
	 * display and avoid equality tests on it.
	 */
	private double LoanMoney;
	private int LoanCompanyID;
	private String LoanRemark;
	private String ContactsName;
	private String ContactsMobile;
	/**
	 * Int fields default to 0 when never set, which cannot be told apart from a real id of 0.
	 */
	private int RegionID;
	private String ApplyTime;
	private String Cost ;
	/**
	 * IsPay is a string here, unlike the boolean IsDeal, so a payment check must compare text and
	 * also handle null when the field was never set.
	 */
	private String IsPay;
	private String PayType ;
	private String PayMoney ;
	private String PayIntegral;
	private String PayDate;
	/**
	 * The only boolean field in this class, so its accessor is isIsDeal rather than a get method.
	 */
	private boolean IsDeal;
	private String DealTime;
	private String DealResult ;
	private String DealManager;
	private String DealRemark;
	/**
	 * NickName, ManageName and CompanyName are name strings kept beside the numeric ids UserID and
	 * LoanCompanyID; setting one does not update the other.
	 */
	private String NickName;
	private String ManageName;
	private String CompanyName;
	public int getLoanApplyID() {
		return LoanApplyID;
	}
	public void setLoanApplyID(int loanApplyID) {
		LoanApplyID = loanApplyID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public double getLoanMoney() {
		return LoanMoney;
	}
	public void setLoanMoney(double loanMoney) {
		LoanMoney = loanMoney;
	}
	public int getLoanCompanyID() {
		return LoanCompanyID;
	}
	public void setLoanCompanyID(int loanCompanyID) {
		LoanCompanyID = loanCompanyID;
	}
	public String getLoanRemark() {
		return LoanRemark;
	}
	public void setLoanRemark(String loanRemark) {
		LoanRemark = loanRemark;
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
	public int getRegionID() {
		return RegionID;
	}
	public void setRegionID(int regionID) {
		RegionID = regionID;
	}
	public String getApplyTime() {
		return ApplyTime;
	}
	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}
	public String getCost() {
		return Cost;
	}
	public void setCost(String cost) {
		Cost = cost;
	}
	public String getIsPay() {
		return IsPay;
	}
	public void setIsPay(String isPay) {
		IsPay = isPay;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getPayMoney() {
		return PayMoney;
	}
	public void setPayMoney(String payMoney) {
		PayMoney = payMoney;
	}
	public String getPayIntegral() {
		return PayIntegral;
	}
	public void setPayIntegral(String payIntegral) {
		PayIntegral = payIntegral;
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
	public String getDealResult() {
		return DealResult;
	}
	public void setDealResult(String dealResult) {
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
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getManageName() {
		return ManageName;
	}
	public void setManageName(String manageName) {
		ManageName = manageName;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

}
