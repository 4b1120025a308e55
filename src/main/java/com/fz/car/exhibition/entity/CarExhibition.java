/*
 * Serializable bean for one exhibition record: title, photo, abstract, content, an application
 * window and an event window, a deletion flag and a creation date, each exposed through a plain
 * getter and setter with no validation or conversion.
 */
package com.fz.car.exhibition.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization uses a UID computed from the class
 * structure, and adding or renaming a field changes it.
 */
public class CarExhibition implements Serializable{
	private int ShowID;
	private String ShowTitle;
	private String ShowPhoto;
	private String ShowAbstract;
	private String ShowContent;
	/**
	 * All four dates are kept as the raw strings given; nothing here parses them or checks that
	 * the apply window comes before the show window.
	 */
	private String ApplyStartDate;
	private String ApplyEndDate;
	private String StartDate;
	private String EndDate;
	/**
	 * Defaults to false when constructed; isIsDel is the bean-style getter for a boolean field
	 * that is already named IsDel.
	 */
	private boolean IsDel;
	private String CreateDate;
	public int getShowID() {
		return ShowID;
	}
	public void setShowID(int showID) {
		ShowID = showID;
	}
	public String getShowTitle() {
		return ShowTitle;
	}
	public void setShowTitle(String showTitle) {
		ShowTitle = showTitle;
	}
	public String getShowPhoto() {
		return ShowPhoto;
	}
	public void setShowPhoto(String showPhoto) {
		ShowPhoto = showPhoto;
	}
	public String getShowAbstract() {
		return ShowAbstract;
	}
	public void setShowAbstract(String showAbstract) {
		ShowAbstract = showAbstract;
	}
	public String getShowContent() {
		return ShowContent;
	}
	public void setShowContent(String showContent) {
		ShowContent = showContent;
	}
	public String getApplyStartDate() {
		return ApplyStartDate;
	}
	public void setApplyStartDate(String applyStartDate) {
		ApplyStartDate = applyStartDate;
	}
	public String getApplyEndDate() {
		return ApplyEndDate;
	}
	public void setApplyEndDate(String applyEndDate) {
		ApplyEndDate = applyEndDate;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public boolean isIsDel() {
		return IsDel;
	}
	public void setIsDel(boolean isDel) {
		IsDel = isDel;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
}
