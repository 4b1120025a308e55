/*
 * Serializable holder of two doubles, a total price and a discounted price, with plain accessors;
 * it computes neither value itself.
 */
package com.fz.car.insurance.entity;

import java.io.Serializable;

/**
 * 实体类InsuranceCount
 * 用已来计算所选的保险总费用，以及优惠后的费用
 */
public class InsuranceCount implements Serializable {
	private double TotalPrice;
	private double DiscountPrice;

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}
}
