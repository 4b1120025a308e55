/*
 * Describes a car a user has uploaded. It combines the stored listing (numeric codes for brand,
 * version, year, displacement, level, model and region, plus prices, contacts and display flags)
 * with the owner's user fields and readable names for the codes. Each accessor reads or overwrites
 * one field and derives nothing, so codes and their matching name strings are set independently
 * and nothing keeps them in step. Unset ints default to 0, booleans to false and strings to null.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

/**
 * @description 用户上传的车辆
 */
public class MyUseCar implements Serializable
{

    /**
     * CarID
     * CarBrandID
     * CarVersion
     * CarBrandName
     * CarLevel
     * CarModel
     * CarLevelName
     * CarModelName
     * CarDischarge
     * CarDischargeName
     * CarImageUrl
     * CarVersionName
     * CarYear
     * CarRegion
     * CarName
     * CarStyle
     * CarColor
     * BuyCarDate
     * BuyCarPrice
     * Price
     * UserID
     * CreateTime
     * Grade
     * Abstract
     * ContactsName
     * ContactsMobile
     * Authentication
     * AuthenticationDate
     * IsShow
     * NickName
     * UserName
     * UserType
     * Information
     * Mileage
     */

    private int CarID;
    /**
     * CarBrandID, CarVersion, CarYear, CarDischarge, CarLevel and CarModel are int codes, each
     * paired below with a display string (CarBrandName, CarVersionName, CarYearName,
     * CarDischargeName, CarLevelName, CarModelName). Setting one side never updates the other, so
     * a caller that changes a code must also set its name.
     */
    private int CarBrandID;
    private int CarLevel;
    private int CarModel;
    private int CarVersion;
    private int CarDischarge;
    /**
     * CarYear is an int here but a String in MyInsuranceOrderDel, and the same holds for
     * CarDischarge, CarLevel and CarModel, so moving values between the two classes needs
     * conversion.
     */
    private int CarYear;
    private int CarRegion;
    private String CarName;
    private String CarStyle;
    private String CarColor;
    /**
     * BuyCarDate, CreateTime and AuthenticationDate are plain strings with no parsing or format
     * check, so sorting them depends on the text the caller stored.
     */
    private String BuyCarDate;
    /**
     * BuyCarPrice and Price are separate doubles that nothing here relates or validates. Zero or
     * negative amounts are stored exactly as given.
     */
    private double BuyCarPrice;
    private double Price;
    private int UserID;
    private String CreateTime;
    private String Grade;
    private String Abstract;
    private String ContactsName;
    private String ContactsMobile;
    /**
     * Authentication and AuthenticationDate are independent. Setting the flag does not stamp the
     * date, so a true flag can sit beside a null date.
     */
    private boolean Authentication;
    private String AuthenticationDate;
    private boolean IsShow;
    //用户信息
    private String NickName;
    private String UserName;
    private String UserType;
    private String Information;
    /**
     * Mileage is text, not a number, so sorting or summing it needs parsing first.
     */
    private String Mileage;

    //产品品牌信息
    private String CarBrandName;
    private String CarVersionName;
    private String CarYearName;
    private String CarDischargeName;
    private String CarLevelName;
    private String CarModelName;
    private String CarImageUrl;

    public int getCarID() {
        return CarID;
    }

    public void setCarID(int CarID) {
        // The parameter has the same name as the field and shadows it, so this. is what makes the
        // assignment reach the field. Without it the value would go to the parameter and the field
        // would stay 0.
        this.CarID = CarID;
    }

    public int getCarBrandID() {
        return CarBrandID;
    }

    public void setCarBrandID(int CarBrandID) {
        this.CarBrandID = CarBrandID;
    }

    public int getCarVersion() {
        return CarVersion;
    }

    public void setCarVersion(int CarVersion) {
        this.CarVersion = CarVersion;
    }

    public int getCarYear() {
        return CarYear;
    }

    public void setCarYear(int CarYear) {
        this.CarYear = CarYear;
    }

    public int getCarDischarge() {
        return CarDischarge;
    }

    public void setCarDischarge(int CarDischarge) {
        this.CarDischarge = CarDischarge;
    }

    public int getCarLevel() {
        return CarLevel;
    }

    public void setCarLevel(int CarLevel) {
        this.CarLevel = CarLevel;
    }

    public int getCarModel() {
        return CarModel;
    }

    public void setCarModel(int carModel) {
        // Here the parameter name is lower case, so the bare CarModel refers to the field and no
        // this. is needed. If the parameter is renamed to match the field, this. becomes required.
        CarModel = carModel;
    }

    public int getCarRegion() {
        return CarRegion;
    }

    public void setCarRegion(int carRegion) {
        this.CarRegion = carRegion;
    }

    public String getCarName() {
        return CarName;
    }

    public void setCarName(String CarName) {
        this.CarName = CarName;
    }

    public String getCarStyle() {
        return CarStyle;
    }

    public void setCarStyle(String CarStyle) {
        this.CarStyle = CarStyle;
    }

    public String getCarColor() {
        return CarColor;
    }

    public void setCarColor(String carColor) {
        CarColor = carColor;
    }

    public String getBuyCarDate() {
        return BuyCarDate;
    }

    public void setBuyCarDate(String buyCarDate) {
        BuyCarDate = buyCarDate;
    }

    public double getBuyCarPrice() {
        return BuyCarPrice;
    }

    public void setBuyCarPrice(double buyCarPrice) {
        BuyCarPrice = buyCarPrice;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public String getAbstract() {
        return Abstract;
    }

    public void setAbstract(String Abstract) {
        this.Abstract = Abstract;
    }

    public String getContactsName() {
        return ContactsName;
    }

    public void setContactsName(String ContactsName) {
        this.ContactsName = ContactsName;
    }

    public String getContactsMobile() {
        return ContactsMobile;
    }

    public void setContactsMobile(String ContactsMobile) {
        this.ContactsMobile = ContactsMobile;
    }

    public boolean isAuthentication() {
        return Authentication;
    }

    public void setAuthentication(boolean Authentication) {
        this.Authentication = Authentication;
    }

    public String getAuthenticationDate() {
        return AuthenticationDate;
    }

    public void setAuthenticationDate(String AuthenticationDate) {
        this.AuthenticationDate = AuthenticationDate;
    }

    /**
     * Named isIsShow, so together with setIsShow it forms the bean property isShow.
     */
    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean IsShow) {
        this.IsShow = IsShow;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getInformation() {
        return Information;
    }

    public void setInformation(String Information) {
        this.Information = Information;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setMileage(String Mileage) {
        this.Mileage = Mileage;
    }

    /**
     * CarBrandName and the other name getters below return only what a caller stored. They never
     * look anything up from CarBrandID or the other codes.
     */
    public String getCarBrandName() {
        return CarBrandName;
    }

    public void setCarBrandName(String CarBrandName) {
        this.CarBrandName = CarBrandName;
    }

    public String getCarVersionName() {
        return CarVersionName;
    }

    public void setCarVersionName(String CarVersionName) {
        this.CarVersionName = CarVersionName;
    }

    public String getCarYearName() {
        return CarYearName;
    }

    public void setCarYearName(String CarYearName) {
        this.CarYearName = CarYearName;
    }

    public String getCarDischargeName() {
        return CarDischargeName;
    }

    public void setCarDischargeName(String CarDischargeName) {
        this.CarDischargeName = CarDischargeName;
    }

    public String getCarLevelName() {
        return CarLevelName;
    }

    public void setCarLevelName(String CarLevelName) {
        this.CarLevelName = CarLevelName;
    }

    public String getCarModelName() {
        return CarModelName;
    }

    public void setCarModelName(String CarModelName) {
        this.CarModelName = CarModelName;
    }

    public String getCarImageUrl() {
        return CarImageUrl;
    }

    public void setCarImageUrl(String CarImageUrl) {
        this.CarImageUrl = CarImageUrl;
    }
}
