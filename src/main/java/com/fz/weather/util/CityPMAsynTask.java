/*
 * Fetches PM2.5 data off the main thread: doInBackground sends a GET to the AQI detail URL with
 * the city code as the city parameter, and onPostExecute, back on the main thread, wraps the
 * returned text in a Bundle and sends it as MSG_PM to Constants.Main_Handle.
 */
package com.fz.weather.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.funlib.http.HttpRequest;
import com.fz.car.HttpRequestID;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市(区号如0731)取各监测点的PM2.5, 以消息112("pminfo": JSON数组)发给Constants.Main_Handle
 */
public class CityPMAsynTask extends AsyncTask<String, Void, String> {
	private Context context;

	public CityPMAsynTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", params[0]);
		return new HttpRequest(context).doGetRequest(HttpRequestID.WEATHER.AQI_DETAIL.getUrl(), map).content;
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed request or an unset handler drops the result without sending a message.
		if (result == null || Constants.Main_Handle == null)
			return;
		Message msg = Constants.Main_Handle.obtainMessage(Constants.MSG_PM);
		Bundle bundle = new Bundle();
		bundle.putString("pminfo", result);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
