/*
 * Serializable user profile: a numeric UserID, account and nickname, photo, sex, a location in
 * four text levels, and an Integral balance held as a double. Accessors store and return values
 * unchanged. BuyUsedCarActivity reads getUserID from the app's current user and sends it as
 * decimal text.
 */
package com.fz.car.entity;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable while the fields stay compatible.
	 * Changing it makes earlier serialized users fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int UserID;
	private String UserName;
	private String PassWord;
	private String NickName;
	private String UserPhoto;
	private String Sex;
	private String Province;
	private String City;
	private String Region;
	private String Address;
	/**
	 * A double, unlike the int point counts in MyPoints records.
	 */
	private double Integral;

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getIntegral() {
		return Integral;
	}

	public void setIntegral(double integral) {
		Integral = integral;
	}
}
