/*
 * Account, advert and auto-show endpoints, each a fixed URL plus an entity class handed to
 * getHashmapList; callers read status, msg and, when present, data from the returned map.
 */
package com.fz.car.dao;

import com.fz.car.entity.AdvertImage;
import com.fz.car.entity.User;
import com.fz.car.exhibition.entity.CarExhibition;

import java.util.HashMap;

public class CommonDao extends BaseDao {
	private static CommonDao commonDao = null;

	/**
	 * Lazily created singleton; the instance carries no fields, so sharing it across callers
	 * shares only the methods.
	 */
	public static CommonDao getInstance() {
		if (commonDao == null) {
			commonDao = new CommonDao();
		}
		return commonDao;
	}

	public HashMap<String, Object> geteAdvertImage(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getadlist";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}

	/**
	 * This and the next four passport actions all name AdvertImage as the entity class, so
	 * whatever their data field holds is mapped onto AdvertImage; their status and msg are read
	 * the same way as everywhere else.
	 */
	public HashMap<String, Object> getCheckCode(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=getcode";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}

	public HashMap<String, Object> getPWdCheckCode(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=getpasswordcode";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}

	public HashMap<String, Object> checkCode(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=checkpasswordcode";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}

	public HashMap<String, Object> changePwd(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=updateuserpassword";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}

	public HashMap<String, Object> usermodPwd(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=updatepassword";
		return super.getHashmapList(URL, map, AdvertImage.class);
	}
	
	/**
	 * registe, login and getUserInfoByTel parse their data into User, as a single object or a list
	 * depending on its first character.
	 */
	public HashMap<String, Object> registe(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=register";
		return super.getHashmapList(URL, map, User.class);
	}
	
	public HashMap<String, Object> login(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=login";
		return super.getHashmapList(URL, map, User.class);
	}

	public HashMap<String, Object> getUserInfoByTel(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/user/passport.ashx?action=getuserbyusername";
		return super.getHashmapList(URL, map, User.class);
	}
	
	/**
	 * Both auto-show calls use CarExhibition, so a sign-up response's data, if any, comes back in
	 * the same type as the detail lookup.
	 */
	public HashMap<String, Object> getCarExhibitionDel(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=getautoshow";
		return super.getHashmapList(URL, map, CarExhibition.class);
	}
	
	public HashMap<String, Object> carExhibitionSignUp(HashMap<String, String> map) {
		String URL = "http://api.autoservice.example/car/car.ashx?action=applyautoshow";
		return super.getHashmapList(URL, map, CarExhibition.class);
	}
}
