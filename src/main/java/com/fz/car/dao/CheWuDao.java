/*
 * Vehicle-service endpoints: each method sends the caller's parameter map to a fixed endpoint
 * through getHashmapList and names the entity class that any data field is parsed into.
 */
package com.fz.car.dao;

import com.fz.car.chewu.entity.CheGSService;
import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.chewu.entity.CheWuMain;
import com.fz.car.chewu.entity.CheWuS;

import java.util.HashMap;

public class CheWuDao extends BaseDao {
	private static CheWuDao cheWuDao = null;

	/**
	 * Lazily created shared instance; every caller gets the same object, which holds no state of
	 * its own.
	 */
	public static CheWuDao getInstance() {
		if (cheWuDao == null) {
			cheWuDao = new CheWuDao();
		}
		return cheWuDao;
	}

	public HashMap<String, Object> getCheWuDaiLiMain(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getbusserviceitem";
		return super.getHashmapList(URL, map, CheWuMain.class);
	}

	
	public HashMap<String, Object> getCheWuS(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getbusoffice";
		return super.getHashmapList(URL, map, CheWuS.class);
	}

	
	/**
	 * Parsed into CheGSService; CheWuZBActivity sends OfficeID and ServiceID here and renders the
	 * first entry's work guide.
	 */
	public HashMap<String, Object> getCheWuSService(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getbusofficeservice";
		return super.getHashmapList(URL, map, CheGSService.class);
	}
	
	public HashMap<String, Object> checkDaiB(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=busservicesapply";
		return super.getHashmapList(URL, map, CheWuApply.class);
	}
	
}
