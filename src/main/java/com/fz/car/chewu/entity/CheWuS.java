/*
 * Data holder for one office offering a car service: id, name, contact mobile number and a brief,
 * with getters and setters.
 */
package com.fz.car.chewu.entity;

import java.io.Serializable;

/**
 * An office that handles a car service (getbusoffice). OfficeID is text: it travels as a String extra.
 */
public class CheWuS implements Serializable {

	/**
	 * Serializable with a fixed version of 1, so an instance can be put whole into an Intent
	 * extra.
	 */
	private static final long serialVersionUID = 1L;

	private String OfficeID;
	private String OfficeName;
	private String ContactsMobile;
	private String OfficeBrief;

	public String getOfficeID() {
		return OfficeID;
	}
	public void setOfficeID(String officeID) {
		OfficeID = officeID;
	}
	public String getOfficeName() {
		return OfficeName;
	}
	public void setOfficeName(String officeName) {
		OfficeName = officeName;
	}
	public String getContactsMobile() {
		return ContactsMobile;
	}
	public void setContactsMobile(String contactsMobile) {
		ContactsMobile = contactsMobile;
	}
	public String getOfficeBrief() {
		return OfficeBrief;
	}
	public void setOfficeBrief(String officeBrief) {
		OfficeBrief = officeBrief;
	}
}
