/*
 * Data holder for one car-service item: id, name, price, image and remark, each with a getter and
 * setter. It is Serializable, so it can travel whole as an Intent extra.
 */
package com.fz.car.chewu.entity;

import java.io.Serializable;

/**
 * A car-service item (getbusserviceitem). ServiceID is text: it travels as a String extra.
 */
public class CheWuMain implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ServiceID;
	private String ServiceName;
	/**
	 * The only numeric field; the rest are text.
	 */
	private double ServicePrice;
	private String ServiceImage;
	private String ServiceRemark;

	public String getServiceID() {
		return ServiceID;
	}
	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public double getServicePrice() {
		return ServicePrice;
	}
	public void setServicePrice(double servicePrice) {
		ServicePrice = servicePrice;
	}
	public String getServiceImage() {
		return ServiceImage;
	}
	public void setServiceImage(String serviceImage) {
		ServiceImage = serviceImage;
	}
	public String getServiceRemark() {
		return ServiceRemark;
	}
	public void setServiceRemark(String serviceRemark) {
		ServiceRemark = serviceRemark;
	}
}
