/*
 * Holds one service item as plain strings: an item ID, the office and service it belongs to, a
 * work-guide text and a price. It implements Serializable so an instance can be passed whole, for
 * example as an Intent extra.
 */
package com.fz.car.chewu.entity;

import java.io.Serializable;

public class CheGSService implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String ItemID;
	private String OfficeID;
	private String ServiceID;
	private String WorkGuide;
	private String Price;
	
	
	
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getOfficeID() {
		return OfficeID;
	}
	public void setOfficeID(String officeID) {
		OfficeID = officeID;
	}
	public String getServiceID() {
		return ServiceID;
	}
	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}
	public String getWorkGuide() {
		return WorkGuide;
	}
	public void setWorkGuide(String workGuide) {
		WorkGuide = workGuide;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	
}
