/*
 * Holds one advert record as plain fields with bean accessors: an int id and type, text for the
 * title, image, parameter and link, show and delete flags, a sort position, and an added date kept
 * as text.
 */
package com.fz.car.entity;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so Java derives one from the class shape, and adding or
 * removing a field stops older serialized copies from reading back.
 */
public class AdvertImage implements Serializable{
	private int AdID;
	private String AdTitle;
	private int AdType;
	private String AdPhoto;
	private String AdPara;
	private String AdUrl;
	private boolean IsShow;
	private boolean IsDel;
	private int ShowSort;
	private String AddDate;
	public int getAdID() {
		return AdID;
	}
	public void setAdID(int adID) {
		AdID = adID;
	}
	public String getAdTitle() {
		return AdTitle;
	}
	public void setAdTitle(String adTitle) {
		AdTitle = adTitle;
	}
	public int getAdType() {
		return AdType;
	}
	public void setAdType(int adType) {
		AdType = adType;
	}
	public String getAdPhoto() {
		return AdPhoto;
	}
	public void setAdPhoto(String adPhoto) {
		AdPhoto = adPhoto;
	}
	public String getAdPara() {
		return AdPara;
	}
	public void setAdPara(String adPara) {
		AdPara = adPara;
	}
	public String getAdUrl() {
		return AdUrl;
	}
	public void setAdUrl(String adUrl) {
		AdUrl = adUrl;
	}
	/**
	 * The getters are named isIsShow and isIsDel, so bean introspection reports the properties as
	 * isShow and isDel.
	 */
	public boolean isIsShow() {
		return IsShow;
	}
	public void setIsShow(boolean isShow) {
		IsShow = isShow;
	}
	public boolean isIsDel() {
		return IsDel;
	}
	public void setIsDel(boolean isDel) {
		IsDel = isDel;
	}
	public int getShowSort() {
		return ShowSort;
	}
	public void setShowSort(int showSort) {
		ShowSort = showSort;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	
	
	
}
