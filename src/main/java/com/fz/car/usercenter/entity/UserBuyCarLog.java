/*
 * Records one purchase enquiry about a car: which car and which user, the contact details given,
 * when it was created, whether and how it was handled and by whom, plus display names. Accessors
 * only read or overwrite fields. IsDeal, DealTime, DealResult and DealManager are set separately,
 * so a record can be marked handled while DealTime is still null.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

public class UserBuyCarLog implements Serializable
{
    /**
     * PurchaseID, CarID and PurchaseUserID are ints defaulting to 0, so an id that was never set
     * reads as 0 rather than null.
     */
    private int PurchaseID;
    private int CarID;
    private int PurchaseUserID;
    private String ContactsName;
    private String ContactsMobile;
    private String CreateTime;
    private boolean IsDeal;
    private boolean IsShow;
    /**
     * DealManager and ManageName are independent strings, and neither setter fills the other.
     */
    private String DealManager;
    /**
     * DealResult is a string here, while MyInsuranceOrderDel stores its DealResult as an int.
     */
    private String DealResult;
    private String DealTime;
    private String NickName;
    private String Information;
    private String ManageName;

    public String getInformation() {
        return Information;
    }

    public void setInformation(String information) {
        Information = information;
    }

    public int getPurchaseID() {
        return PurchaseID;
    }

    public void setPurchaseID(int purchaseID) {
        PurchaseID = purchaseID;
    }

    public int getCarID() {
        return CarID;
    }

    public void setCarID(int carID) {
        CarID = carID;
    }

    public int getPurchaseUserID() {
        return PurchaseUserID;
    }

    public void setPurchaseUserID(int purchaseUserID) {
        PurchaseUserID = purchaseUserID;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * The getters isIsDeal and isIsShow, with setIsDeal and setIsShow, form the bean properties
     * isDeal and isShow.
     */
    public boolean isIsDeal() {
        return IsDeal;
    }

    public void setIsDeal(boolean isDeal) {
        IsDeal = isDeal;
    }

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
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

    public String getDealTime() {
        return DealTime;
    }

    public void setDealTime(String dealTime) {
        DealTime = dealTime;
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
}
