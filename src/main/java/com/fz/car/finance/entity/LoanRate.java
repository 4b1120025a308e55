/*
 * Stores one loan rate entry as a serializable triple of loan type, term in years and rate, with
 * plain accessors and no range checks, so zero or negative values are accepted as given.
 */
package com.fz.car.finance.entity;

import java.io.Serializable;

public class LoanRate implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 贷款类型
     */
    private int RateType;
    /**
     * 贷款年限 
     */
    private int Year;
    /**
     * 贷款费率 
     */
    private double Rate;

    public int getRateType() {
        return RateType;
    }

    public void setRateType(int rateType) {
        RateType = rateType;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }


}
