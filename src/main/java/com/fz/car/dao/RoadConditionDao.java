/*
 * Road-condition lookups through getHashmapList; both methods request the same fixed URL and
 * differ only in the entity class, HighSpeed or Province, used to parse data.
 */
package com.fz.car.dao;

import com.fz.car.entity.HighSpeed;
import com.fz.car.entity.Province;

import java.util.HashMap;

public class RoadConditionDao extends BaseDao {
	private static RoadConditionDao roadConditionDao = null;

	/**
	 * Lazily created singleton shared by all callers.
	 */
	public static RoadConditionDao getInstance() {
		if (roadConditionDao == null) {
			roadConditionDao = new RoadConditionDao();
		}
		return roadConditionDao;
	}

	public HashMap<String, Object> geteHigh(HashMap<String, String> map) {
		String URL = "http://baidu.com";
		return super.getHashmapList(URL, map, HighSpeed.class);
	}
	
	public HashMap<String, Object> getProvince(HashMap<String, String> map) {
		String URL = "http://baidu.com";
		return super.getHashmapList(URL, map, Province.class);
	}
}
