/*
 * Reports user actions to the server: likes, shares and feed changes, lottery or share events, and
 * push-message tracking. Each method builds a form parameter map, posts it with HttpRequest to
 * Global.SERVER_URL plus a fixed handler name, and returns the response body. Only sendRoad
 * rewrites that result, to "0" when the reply's retcode is "0"; the other two return the text
 * unchanged.
 */
package com.fz.car.usercenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.json.JsonFriend;
import com.fz.car.application.Global;

import java.util.HashMap;
import java.util.Map;

public class ActionObjiectUtil 
{
	public static final String TAG = "ActionObjiectUtil";
	
	/**
	 * 行程/点赞/分享
	 * @param objid 动态或行程ID
	 * @param op 操作：0为点赞、1为行程分享、2为动态添加、3为动态删除、4为车评分享、5为车评点赞
	 * @param objtype 消息类型  0：为动态
				    	1：为车友车友
				    	2：为车友关注
				    	3：为行程消息
	 */
	public static String http_net(Context context, String mobileid, String hashcode,String objid,String op,String objtype)
	{
		// The result is the raw response body, or null when the response has no content, and the
		// retcode check below only parses and logs.
		String results = null;
		ReturnData result = null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileid", mobileid);
		params.put("hashcode", hashcode);
		params.put("objid", objid);
		params.put("op", op);
		params.put("objtype", objtype);
		
		HttpRequest request = new HttpRequest(context);
		Log.d("行程/点赞/分享", "行程/点赞/分享---url: "+Global.SERVER_URL + "AD_1_2_14.ashx");
		result = request.doPostRequest(Global.SERVER_URL + "AD_1_2_14.ashx", params);
		results = result.content;
		if (null != results) {
			// No try block surrounds parsing here, so any exception from parsing the body or
			// reading retcode goes to the caller.
			JSONObject json = JsonFriend.parseJSONObject(results);
			Log.d("行程/点赞/分享", "行程/点赞/分享---"+results);
			String retcode = json.getString("retcode");
			if ("0".equals(retcode)) {
			}
		}
		return results;
	}
	
	/**
	 * 抽奖/分享 抽奖传1，分享传2
	 */
	public static String cj_http_net(Context context, String mobileid, String hashcode, String apptype)
	{
		// Follows the same pattern as http_net: the body comes back whatever its retcode, and
		// parse errors are not caught.
		String results = null;
		ReturnData result = null;

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileid", mobileid);
		params.put("hashcode", hashcode);
		params.put("apptype", apptype);
		
		HttpRequest request = new HttpRequest(context);
		Log.d("抽奖/分享", "抽奖/分享---url: "+Global.SERVER_URL + "LD_0_0_3.ashx");
		result = request.doPostRequest(Global.SERVER_URL + "LD_0_0_3.ashx", params);
		results = result.content;
		if (null != results) {
			JSONObject json = JsonFriend.parseJSONObject(results);
			Log.d("抽奖/分享", "抽奖/分享---result="+results);
			String retcode = json.getString("retcode");
			if ("0".equals(retcode)) {
			}
		}
		return results;
	}
	
	/**
	 * 推送消息轨迹上传
	 * @param addresstype 地址类型：0（点赞）、1（评论） 、2（系统消息轨迹）
	 * @param trafficstatus 消息状态：0（已点开）、1（未点开）
	 * @return 成功时为"0"，否则为服务器返回内容
	 */
	public static String sendRoad(Context context, String hashcode,String mobileid,String addresstype,String trafficstatus) {
		// Example: a reply with retcode "0" returns "0"; a reply with retcode "5", or a body that
		// fails to parse, returns the full response text; a null body returns null.
		String results = null;
		ReturnData result = null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("hashcode", hashcode);
		params.put("mobileid", mobileid);
		params.put("addresstype", addresstype);
		params.put("trafficstatus", trafficstatus);
		HttpRequest request = new HttpRequest(context);
		result = request.doPostRequest(Global.SERVER_URL + "AD_1_0_3.ashx", params);
		// Logs the ReturnData object through its toString, not the body text.
		Log.d(TAG, ""+result);
		results = result.content;
		if (null != results) {
			// Parse failures are caught and printed, so the unchanged body is returned instead of
			// an exception being thrown.
			try 
			{
				JSONObject json = JsonFriend.parseJSONObject(results);
				String retcode = json.getString("retcode");
				if ("0".equals(retcode)) {
					results = "0";
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return results;
	}
}
