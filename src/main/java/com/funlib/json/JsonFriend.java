/*
 * Thin fastjson wrapper that parses a JSONObject statically, or a JSON array into the element
 * class given at construction.
 */
package com.funlib.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson的简单封装
 */
public class JsonFriend<T> {
	private Class<T> clazz;

	public JsonFriend(Class<T> clazz) {
		this.clazz = clazz;
	}

	public static JSONObject parseJSONObject(String json) {
		return JSON.parseObject(json);
	}

	public List<T> parseArray(String json) {
		return JSON.parseArray(json, clazz);
	}
}
