/*
 * Insurance company and premium endpoints that delegate to getHashmapList, each with a fixed URL
 * and the entity class for its data.
 */
package com.fz.car.dao;

import com.fz.car.insurance.entity.InsuranceCompany;
import com.fz.car.insurance.entity.InsuranceCount;

import java.util.HashMap;

public class InsuranceDao extends BaseDao {
	private static InsuranceDao insuranceDao = null;

	public static InsuranceDao getInstance() {
		if (insuranceDao == null) {
			insuranceDao = new InsuranceDao();
		}
		return insuranceDao;
	}

	/**
	 * Shares its endpoint with FinanceDao.getFinanceCompany and differs only in parsing data as
	 * InsuranceCompany.
	 */
	public HashMap<String, Object> getInsuranceCompany(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getcompanylist";
		return super.getHashmapList(URL, map, InsuranceCompany.class);
	}
	
	public HashMap<String, Object> getInsuranceCompanySingle(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getcompany";
		return super.getHashmapList(URL, map, InsuranceCompany.class);
	}
	
	/**
	 * Quote calculation; data becomes InsuranceCount, or a list of them when it is a JSON array.
	 */
	public HashMap<String, Object> InsuranceCount(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/insurance/insurance.ashx?action=picc";
		return super.getHashmapList(URL, map, InsuranceCount.class);
	}
	
}
