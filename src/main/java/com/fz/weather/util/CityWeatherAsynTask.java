/*
 * Fetches a city's weather off the main thread and sends the returned text as MSG_WEATHER to
 * Constants.Main_Handle, skipping null results or an unset handler.
 */
package com.fz.weather.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.funlib.http.HttpRequest;
import com.fz.car.HttpRequestID;

/**
 * 按天气城市代码(如101250101)取当天天气, 以消息111("weatherinfor": {"weatherinfo":{...}})发给Constants.Main_Handle
 */
public class CityWeatherAsynTask extends AsyncTask<String, Void, String> {
	private Context context;

	public CityWeatherAsynTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// The code goes into the path; e.g. 101250101 gives the base URL followed by
		// data/cityinfo/101250101.html, and no query map is sent.
		String url = HttpRequestID.WEATHER.GET_WEATHER_BY_CITY_ID.getUrl() + "data/cityinfo/" + params[0] + ".html";
		return new HttpRequest(context).doGetRequest(url, null).content;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || Constants.Main_Handle == null)
			return;
		Message msg = Constants.Main_Handle.obtainMessage(Constants.MSG_WEATHER);
		Bundle bundle = new Bundle();
		bundle.putString("weatherinfor", result);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
