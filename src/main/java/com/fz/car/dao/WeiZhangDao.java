/*
 * Wraps lookup and update calls against the car and passport endpoints: advert and version data,
 * province, city and county lists, car brand and model lookups, adding a user's car and updating
 * owner details. Each method passes the caller's parameter map, a fixed URL and an entity class to
 * the inherited getHashmapList and returns its map unchanged. The only state is the shared
 * instance, which getInstance creates lazily.
 */
package com.fz.car.dao;

import com.fz.car.entity.CarBrand;
import com.fz.car.entity.CarVersion;
import com.fz.car.entity.CityName;
import com.fz.car.entity.Province;
import com.fz.car.entity.VersionInfo;
import com.fz.car.weizhang.entity.WeiZhang;

import java.util.HashMap;

/**
 * 违章
 */
public class WeiZhangDao extends BaseDao{

	/**
	 * Single shared instance that stays null until the first getInstance call.
	 */
	private static WeiZhangDao weiZhangDao;

	public static WeiZhangDao getInstance() {
		if (weiZhangDao == null) {
			weiZhangDao = new WeiZhangDao();
		}
		return weiZhangDao;
	}
	
	//获得广告列表
	public HashMap<String, Object> getCarName(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getadlist", params, CarVersion.class);
	}
	
	/**
	 * Unlike the other methods, this reads a static page on a separate app host instead of an
	 * action on the API, and uses VersionInfo as the result class.
	 */
	public HashMap<String, Object> getVersionInfo(HashMap<String, String> params){
		return getHashmapList("http://app.vehicleapp.example/version.htm", params, VersionInfo.class);
	}
	
	//获得城市
	public HashMap<String, Object> getCityName(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcity", params, CityName.class);
	}
	/**
	 * Uses the same city action as getCityName but passes Province as the result class, so callers
	 * that want the Province entity call this variant.
	 */
	public HashMap<String, Object> getCityName_1(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcity", params, Province.class);
	}
	/**
	 * The county list is mapped to Province, the same class used by getProvince, getRegion and
	 * getRegionName.
	 */
	public HashMap<String, Object> getAreaName(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcountry", params, Province.class);
	}
	
	//获得省
	public HashMap<String, Object> getProvince(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getprovince", params, Province.class);
	}
	//获取车主住址
	public HashMap<String, Object> getRegion(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/user/passport.ashx?action=getregionname", params, Province.class);
	}
	
	//根据车系 获得车品牌
	public HashMap<String, Object> getCarBrand(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcarbrand", params, CarBrand.class);
	}
	
	//根据车型 获得车品牌 车型 车系
	public HashMap<String, Object> getCarVersion(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcarversion", params, CarVersion.class);
	}
	
	//单个添加车辆	
	public HashMap<String, Object> addLoveCar(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=addusercar", params, CarVersion.class);
	}
	
	
	public HashMap<String, Object> getWeiZhangMsg(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=addusercar", params, WeiZhang.class);
	}
	
	//修改车主信息	
	public HashMap<String, Object> modifyPersonMsg(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/user/passport.ashx?action=updateuser", params, WeiZhang.class);
	}	

	//获得市、县
	public HashMap<String, Object> getRegionName(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/user/passport.ashx?action=getregionname", params, Province.class);
	}		
		
		
}
