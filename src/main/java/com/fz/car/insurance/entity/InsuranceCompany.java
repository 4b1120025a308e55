/*
 * Serializable bean holding one insurance company's record: its ID, name, numeric type, logo,
 * descriptive texts, a scan count, a sort position, a creation time kept as text, contact details
 * and a display flag. Each private field has only a plain getter and setter, so the class does no
 * validation or conversion of its own.
 */
package com.fz.car.insurance.entity;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the default one derived from
 * the class applies.
 */
public class InsuranceCompany implements Serializable {
	private String CompanyAbstract;
	private int CompanyID;
	private String CompanyName;
	private int CompanyType;
	private String CompanyLogo;
	private String CompanyBrief;
	private int ScanCount;
	private int ShowSort;
	/**
	 * Held as a String, so no date parsing or format check happens here.
	 */
	private String CreateTime;
	private String ContactsName;
	private String ContactsMobile;
	private String ContactsAddress;
	private boolean IsShow;

	public String getCompanyAbstract() {
		return CompanyAbstract;
	}

	/**
	 * The parameter starts lowercase and the field uppercase, so the field is assigned without
	 * this.
	 */
	public void setCompanyAbstract(String companyAbstract) {
		CompanyAbstract = companyAbstract;
	}

	public int getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(int CompanyID) {
		this.CompanyID = CompanyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public int getCompanyType() {
		return CompanyType;
	}

	public void setCompanyType(int CompanyType) {
		this.CompanyType = CompanyType;
	}

	public String getCompanyLogo() {
		return CompanyLogo;
	}

	public void setCompanyLogo(String CompanyLogo) {
		this.CompanyLogo = CompanyLogo;
	}

	public String getCompanyBrief() {
		return CompanyBrief;
	}

	public void setCompanyBrief(String CompanyBrief) {
		this.CompanyBrief = CompanyBrief;
	}

	public int getScanCount() {
		return ScanCount;
	}

	public void setScanCount(int ScanCount) {
		this.ScanCount = ScanCount;
	}

	public int getShowSort() {
		return ShowSort;
	}

	public void setShowSort(int ShowSort) {
		this.ShowSort = ShowSort;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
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

	public String getContactsAddress() {
		return ContactsAddress;
	}

	public void setContactsAddress(String ContactsAddress) {
		this.ContactsAddress = ContactsAddress;
	}

	/**
	 * Accessor for the boolean IsShow; the is-prefix plus the field name gives the name isIsShow.
	 */
	public boolean isIsShow() {
		return IsShow;
	}

	public void setIsShow(boolean IsShow) {
		this.IsShow = IsShow;
	}
}
