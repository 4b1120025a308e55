/*
 * Holds one finance company's profile as a mutable, serializable record: name, type, logo, brief
 * and abstract texts, view count, display order, creation time and contact details. Every field is
 * private and reached only through a plain getter and setter pair, with no validation or derived
 * values, so whatever a caller sets is returned unchanged.
 */
package com.fz.car.finance.entity;

import java.io.Serializable;

/**
 * 金融公司简介
 */
public class FinanceCompany implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after recompiling; changing it makes
     * previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 编号
     */
    private int CompanyID;
    /**
     * 公司名称
     */
    private String CompanyName;
    /**
     * 公司类型
     */
    private int CompanyType;
    /**
     * 公司logo
     */
    private String CompanyLogo;
    /**
     * 公司简介
     */
    private String CompanyBrief;
    /**
     * 浏览量
     */
    private int ScanCount;
    /**
     * 显示顺序
     */
    private int ShowSort;
    /**
     * 创建时间
     */
    private String CreateTime;
    /**
     * 联系人
     */
    private String ContactsName;
    /**
     * 联系电话
     */
    private String ContactsMobile;
    /**
     * 联系地址
     */
    private String ContactsAddress;
    /**
     * Defaults to false; it is read through isIsShow, which bean introspection maps to the
     * property name isShow.
     */
    private boolean IsShow;
    private String CompanyAbstract;

    public String getCompanyAbstract() {
        return CompanyAbstract;
    }

    public void setCompanyAbstract(String companyAbstract) {
        CompanyAbstract = companyAbstract;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        // The parameter differs from the field only in case, so the bare name assigns the field
        // without this; the other setters rely on the same rule.
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(int companyType) {
        CompanyType = companyType;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public String getCompanyBrief() {
        return CompanyBrief;
    }

    public void setCompanyBrief(String companyBrief) {
        CompanyBrief = companyBrief;
    }

    public int getScanCount() {
        return ScanCount;
    }

    public void setScanCount(int scanCount) {
        ScanCount = scanCount;
    }

    public int getShowSort() {
        return ShowSort;
    }

    public void setShowSort(int showSort) {
        ShowSort = showSort;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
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

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    /**
     * Static, so bean introspection does not treat it as an instance property; it only exposes the
     * fixed serialization version.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
