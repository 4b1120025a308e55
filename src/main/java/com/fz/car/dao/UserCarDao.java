/*
 * Used-car endpoints: each method forwards the caller's map to a fixed URL through getHashmapList
 * and names the entity class for the data field, returning the usual status, msg and data map.
 */
package com.fz.car.dao;

import com.fz.car.usedcar.entity.CarBasicMsg;
import com.fz.car.usedcar.entity.CarInjure;
import com.fz.car.usedcar.entity.CarRequire;
import com.fz.car.usercenter.entity.MyUseCar;

import java.util.HashMap;

public class UserCarDao extends BaseDao {
	private static UserCarDao userCarDao = null;

	/**
	 * Lazily created single instance shared by all callers.
	 */
	public static UserCarDao getInstance() {
		if (userCarDao == null) {
			userCarDao = new UserCarDao();
		}
		return userCarDao;
	}

	/**
	 * Data is parsed as MyUseCar, and becomes a List when the server sends an array.
	 */
	public HashMap<String, Object> getUserCar_P(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getusedcarlist";
		return super.getHashmapList(URL, map, MyUseCar.class);
	}
	
	/**
	 * This and the next two methods each pair their own endpoint with a matching entity class:
	 * CarBasicMsg, CarRequire and CarInjure.
	 */
	public HashMap<String, Object> getCarBasic(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getusedcar";
		return super.getHashmapList(URL, map, CarBasicMsg.class);
	}
	
	public HashMap<String, Object> getCarRequire(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getusedcarrpaint";
		return super.getHashmapList(URL, map, CarRequire.class);
	}
	
	public HashMap<String, Object> getCarInjuer(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getusedcarinjury";
		return super.getHashmapList(URL, map, CarInjure.class);
	}
	
	/**
	 * buyUserCar and getUsedCarCount both reuse CarInjure, so any data they return is parsed into
	 * that type.
	 */
	public HashMap<String, Object> buyUserCar(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=addusedcarpurchaselog";
		return super.getHashmapList(URL, map, CarInjure.class);
	}
	
	
	public HashMap<String, Object> getUsedCarCount(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getmyusedcarnum";
		return super.getHashmapList(URL, map, CarInjure.class);
	}
	
}
