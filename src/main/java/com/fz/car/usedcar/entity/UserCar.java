/*
 * Carries one entry of a user's pending list: image URL, car name, mileage, price and post time,
 * each held as a string with a plain getter and setter.
 */
package com.fz.car.usedcar.entity;

import java.io.Serializable;

/**
 * 用户待处理
 *
 */
public class UserCar implements Serializable 
{
	private String imageurl;
	private String carname;
	/**
	 * Mileage, price and time are kept as text, so formatting or number parsing is left to
	 * callers, and every field starts null.
	 */
	private String cardrivermileage;
	private String carprice;
	private String posttime;

	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getCarname() {
		return carname;
	}
	public void setCarname(String carname) {
		this.carname = carname;
	}
	public String getCardrivermileage() {
		return cardrivermileage;
	}
	public void setCardrivermileage(String cardrivermileage) {
		this.cardrivermileage = cardrivermileage;
	}
	public String getCarprice() {
		return carprice;
	}
	public void setCarprice(String carprice) {
		this.carprice = carprice;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
}
