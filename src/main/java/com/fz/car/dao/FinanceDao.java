/*
 * Loan and finance-company endpoints, each pairing a fixed URL with the entity class that
 * getHashmapList parses data into; callers get the usual status, msg and data map.
 */
package com.fz.car.dao;

import com.fz.car.finance.entity.FinanceCompany;
import com.fz.car.finance.entity.LoanCount;
import com.fz.car.finance.entity.LoanRate;
import com.fz.car.usercenter.entity.MyFinanceLoan;

import java.util.HashMap;

public class FinanceDao extends BaseDao {
	private static FinanceDao financeDao = null;

	public static FinanceDao getInstance() {
		if (financeDao == null) {
			financeDao = new FinanceDao();
		}
		return financeDao;
	}

	/**
	 * Same endpoint as InsuranceDao.getInsuranceCompany; only the entity class differs,
	 * FinanceCompany here.
	 */
	public HashMap<String, Object> getFinanceCompany(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getcompanylist";
		return super.getHashmapList(URL, map, FinanceCompany.class);
	}
	
	public HashMap<String, Object> getFinanceSingle(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getcompany";
		return super.getHashmapList(URL, map, FinanceCompany.class);
	}
	
	/**
	 * Submits the caller's parameter map to the loan action; any returned data is parsed as
	 * MyFinanceLoan.
	 */
	public HashMap<String, Object> checkLoan(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/loan/loan.ashx?action=loan";
		return super.getHashmapList(URL, map, MyFinanceLoan.class);
	}
	
	public HashMap<String, Object> getLoanRate(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/loan/loan.ashx?action=rate";
		return super.getHashmapList(URL, map, LoanRate.class);
	}
	
	/**
	 * Computation endpoint; an object result becomes one LoanCount, an array a List of them.
	 */
	public HashMap<String, Object> LoanCount(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/loan/loan.ashx?action=compute";
		return super.getHashmapList(URL, map, LoanCount.class);
	}
}
