/*
 * Holds one insurance application as a plain serializable bean: vehicle details, registration
 * identifiers, contact details, the quote (cost and discount), payment state and the handling
 * outcome. It has no logic of its own. Every getter returns its field and every setter overwrites
 * it without checks, so callers can fill and read it in any order. Unset numeric fields stay 0,
 * booleans false and strings null, so a missing value looks the same as a real zero.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java serialization derives the
 * stream version from the class shape. Adding, removing or retyping a field changes that version,
 * and copies serialized before the change no longer read back.
 */
public class MyInsuranceOrderDel implements Serializable
{
    /**
     * Field names begin with a capital, but the accessors yield bean properties in lower camel
     * case (getBrandName gives brandName). Code that binds by field name and code that binds by
     * accessor therefore see different keys.
     */
    private String BrandName;
    private String VersionName;
    private int InsuranceApplyID;
    private int UserID;
    private String CarType;
    private int CarBrandID;
    private int CarVersion;
    /**
     * CarYear, CarDischarge, CarLevel and CarModel are strings here, whereas MyUseCar keeps the
     * same four as int codes, so copying between the two classes needs an explicit conversion.
     */
    private String CarYear;
    private String CarDischarge;
    private String CarLevel;
    private String CarModel;
    /**
     * BuyTime, ExpirationDate, ApplyTime, PayDate and DealTime are plain strings with no parsing
     * or format check, so ordering or comparing them depends on whatever text the caller stored.
     */
    private String BuyTime;
    /**
     * Money amounts (BuyPrice, Cost, Discount, PayMoney) are binary doubles, so decimal arithmetic
     * is inexact: 0.1 + 0.2 yields 0.30000000000000004. Round totals before display or equality
     * checks.
     */
    private double BuyPrice;

    private String CarLicense;
    private String EngineNo;
    private String FrameNo;
    private String DriveLicense;
    private String ExpirationDate;

    private int CarID;
    private boolean IsNew;

    private String ContactsName;
    private String ContactsMobile;
    private String ContactsAddress;

    private int CompanyID;
    private String InsuranceTypes;
    private String ApplyTime;
    /**
     * OrderCode is a String here, while OrderDel holds its OrderCode as an int.
     */
    private String OrderCode;

    private double Cost;
    private double Discount;

    /**
     * IsPay is an int, not a boolean like IsNew and IsDeal, so it can hold values other than 0 and
     * 1. Its getter getIsPay exposes the bean property isPay.
     */
    private int IsPay;
    private String PayType;
    private double PayMoney;
    private String PayIntegral;
    private String PayDate;

    private boolean IsDeal;
    private String DealTime;
    /**
     * DealResult is an int code here, while UserBuyCarLog keeps its DealResult as a string.
     */
    private int DealResult;
    private String DealManager;
    private String DealRemark;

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

    /**
     * Naming the getter isIsNew makes bean introspection expose the property isNew, matching
     * setIsNew. Renaming only one of the pair would split it into a read-only property and a
     * write-only property.
     */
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

    /**
     * Same pattern as isIsNew: with setIsDeal this forms the bean property isDeal.
     */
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
