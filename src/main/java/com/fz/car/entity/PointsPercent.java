/*
 * Serializable value holder for a points total (a double), two whole-number percentages for
 * insurance and maintenance, changed and empty flags, and an integer ReturnValue, each with a
 * plain getter and setter. The boolean getters keep the Is prefix, which gives the names
 * isIsChanged and isIsEmpty.
 */
package com.fz.car.entity;

import java.io.Serializable;

/**
 * 积分百分比，保险，维护
 */
public class PointsPercent implements Serializable{


	private double Integral; // 积分
	private int InsurancePercent; // 保险百分比
	private int BusServicePercent; // 维护百分比
	private boolean IsChanged; // 是否变更
	private boolean IsEmpty; // 是否为空
	private int ReturnValue;

	public double getIntegral() {
		return Integral;
	}

	public void setIntegral(double integral) {
		Integral = integral;
	}

	public int getInsurancePercent() {
		return InsurancePercent;
	}

	public void setInsurancePercent(int insurancePercent) {
		InsurancePercent = insurancePercent;
	}

	public int getBusServicePercent() {
		return BusServicePercent;
	}

	public void setBusServicePercent(int busServicePercent) {
		BusServicePercent = busServicePercent;
	}

	public boolean isIsChanged() {
		return IsChanged;
	}

	public void setIsChanged(boolean isChanged) {
		IsChanged = isChanged;
	}

	public boolean isIsEmpty() {
		return IsEmpty;
	}

	public void setIsEmpty(boolean isEmpty) {
		IsEmpty = isEmpty;
	}

	public int getReturnValue() {
		return ReturnValue;
	}

	public void setReturnValue(int returnValue) {
		ReturnValue = returnValue;
	}

}
