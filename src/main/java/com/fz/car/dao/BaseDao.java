/*
 * Shared network-to-map layer for the DAO singletons. getHashmapList sends a GET to a URL and
 * reads the JSON flag, msg and data fields. It returns a map with status 0, 1 or -99, plus msg
 * and, on success, the parsed data.
 */
package com.fz.car.dao;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDao {

	private static final String TAG = "BaseDao--->";

	/**
	 * The first character of data picks the parse: '[' yields a List of entityClass, anything else
	 * a single object. Empty or missing data leaves the data key absent, and any exception while
	 * fetching or parsing maps to -99.
	 */
	protected HashMap<String, Object> getHashmapList(String URL,	HashMap<String, String> map, Class entityClass) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		try {
			String result = Http.get(URL, map);			
			Log.d(TAG, "RETURN: " + result);
			JSONObject jsonObject = JSON
					.parseObject(result);
			int status = jsonObject.getInteger("flag");
			String msg = jsonObject.getString("msg");
			if (status == 0) {
				result =jsonObject.getString("data");	
				if(result!=null&&!result.equals("")){
					if (result.charAt(0) == '[') {
						List list = JSON.parseArray(result, entityClass);
						hm.put("data", list);
						hm.put("msg", msg);
					} else {
						Object object = JSON.parseObject(result, entityClass);
						hm.put("data", object);
						hm.put("msg", msg);
					}
				}
				hm.put("status", 0);
				hm.put("msg", msg);
			} else {
				hm.put("status", 1);
				hm.put("msg", msg);
			}

		} catch (Exception e) {
			hm.put("status", -99);
			hm.put("msg", "未知错误!");			
		}
		return hm;
	}

	
	/**
	 * POSTs and returns the flag; a null stream, an IOException, or a body without a parsable flag
	 * all yield 1.
	 */
	protected int getStatus(String URL,	HashMap<String, String> map) {
		int status = 1;
		String result;
		try {
			Log.d(TAG, "URL: " + URL);
			InputStream is = Http.post(URL, map);
			if (is != null) {				
				result = Tools.inputStream2String(is);
				Log.d(TAG, "RETURN: " + result);
			} else {
				return 1;
			}
		} catch (IOException e) {
			return status;
		}

		try {
			JSONObject jsonObject = JSON.parseObject(result);
			status = jsonObject.getInteger("flag");
		} catch (Exception e) {
		}

		return status;
	}

}
