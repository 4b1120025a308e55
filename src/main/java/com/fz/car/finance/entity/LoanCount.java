/*
 * Carries the figures of one car-loan calculation as a serializable set of doubles: car price,
 * loan amount, monthly repayment, total interest, first repayment and monthly decrease. It
 * computes nothing itself; each value is stored and returned exactly as set, and any value never
 * set reads as 0.0.
 */
package com.fz.car.finance.entity;

import java.io.Serializable;

public class LoanCount implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 车款金额
     */
    private double CarMoney;

    /**
     * 贷款金额
     */
    private double LoanMonry;

    /**
     * 每月还款
     */
    private double Repayment;

    /**
     * 利息总额
     */
    private double Interest;

    /**
     * 首次还款
     */
    private double FirstPayback;

    /**
     * 每月递减
     */
    private double PerPayback;

    public double getCarMoney() {
        return CarMoney;
    }

    public void setCarMoney(double carMoney) {
        CarMoney = carMoney;
    }

    /**
     * Accessor names follow the field spelling, so bean-based mapping sees this property as
     * loanMonry.
     */
    public double getLoanMonry() {
        return LoanMonry;
    }

    public void setLoanMonry(double loanMonry) {
        LoanMonry = loanMonry;
    }

    public double getRepayment() {
        return Repayment;
    }

    public void setRepayment(double repayment) {
        Repayment = repayment;
    }

    public double getInterest() {
        return Interest;
    }

    public void setInterest(double interest) {
        Interest = interest;
    }

    public double getFirstPayback() {
        return FirstPayback;
    }

    public void setFirstPayback(double firstPayback) {
        FirstPayback = firstPayback;
    }

    public double getPerPayback() {
        return PerPayback;
    }

    public void setPerPayback(double perPayback) {
        PerPayback = perPayback;
    }


}
