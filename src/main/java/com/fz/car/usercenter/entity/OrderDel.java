/*
 * Carries one order's amounts and payment status as a serializable bean: type and code, the owning
 * user, price, discount, points and cash paid, timestamps, three flags, a return value and a trade
 * number. Every accessor only reads or overwrites its field, so nothing here computes or checks
 * any relation among OrderPrice, OrderDiscount, Price, PayPoints and PayMoney.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

public class OrderDel implements Serializable
{

    private int OrderType;
    /**
     * OrderCode is an int here but a String in MyInsuranceOrderDel. IsPay is a boolean here but an
     * int there. Copying values between the two classes needs conversion.
     */
    private int OrderCode;
    private int UserID;
    private double OrderPrice;
    private double OrderDiscount;
    private double Price;
    /**
     * PayPoints is a double, so fractional point amounts are accepted as given.
     */
    private double PayPoints;
    private double PayMoney;
    private String CreateTime;
    private String PayTime;
    private boolean IsPay;
    private boolean IsChanged;
    private boolean IsEmpty;
    /**
     * ReturnValue and IsEmpty are only stored, never set by this class itself, so they read 0 and
     * false until a caller assigns them.
     */
    private int ReturnValue;
    private String TradeNo;


    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        // As in MyUseCar, each parameter here shares its field's name, so every setter relies on
        // this. to reach the field rather than the parameter.
        this.OrderType = OrderType;
    }

    public int getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(int OrderCode) {
        this.OrderCode = OrderCode;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public double getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(double OrderPrice) {
        this.OrderPrice = OrderPrice;
    }

    public double getOrderDiscount() {
        return OrderDiscount;
    }

    public void setOrderDiscount(double OrderDiscount) {
        this.OrderDiscount = OrderDiscount;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public double getPayPoints() {
        return PayPoints;
    }

    public void setPayPoints(double PayPoints) {
        this.PayPoints = PayPoints;
    }

    public double getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(double PayMoney) {
        this.PayMoney = PayMoney;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public boolean isIsPay() {
        return IsPay;
    }

    public void setIsPay(boolean IsPay) {
        this.IsPay = IsPay;
    }

    public boolean isIsChanged() {
        return IsChanged;
    }

    public void setIsChanged(boolean IsChanged) {
        this.IsChanged = IsChanged;
    }

    public boolean isIsEmpty() {
        return IsEmpty;
    }

    public void setIsEmpty(boolean IsEmpty) {
        this.IsEmpty = IsEmpty;
    }

    public int getReturnValue() {
        return ReturnValue;
    }

    public void setReturnValue(int ReturnValue) {
        this.ReturnValue = ReturnValue;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }
}
