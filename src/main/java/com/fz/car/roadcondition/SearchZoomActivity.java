/*
 * The search button checks the road name, reads the city saved by LocationService (default 长沙),
 * and fetches on a background thread. The raw reply goes into the response field, and an empty
 * message hands control to the UI-thread handler. The handler parses the JSON and shows either the
 * service's info text or the traffic description. It turns each road into a chart point and always
 * redraws the chart, empty when nothing parsed, so an earlier result is cleared.
 */
package com.fz.car.roadcondition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.funlib.http.HttpRequest;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.entity.MyDrawLinesView;
import com.fz.car.entity.TrafficStatus;
import com.fz.car.entity.VehicleMainPointVO;
import com.fz.car.utily.Config;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 道路路况查询: 输入道路名, 按当前城市查该道路的实时路况(Config.ROUTECONDITON),
 * 显示路况描述并以车速折线(按状态着色)画出各路段
 */
public class SearchZoomActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_road;
	private TextView tv_description;
	private MyDrawLinesView drawlines;
	/**
	 * Shared between the request thread and the handler. Each search overwrites it with the newest
	 * reply body.
	 */
	private String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_zoom);
		((TextView) findViewById(R.id.tv_title)).setText("道路路况");
		et_road = (EditText) findViewById(R.id.et_road);
		tv_description = (TextView) findViewById(R.id.tv_description);
		drawlines = (MyDrawLinesView) findViewById(R.id.drawlines);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String road = et_road.getText().toString().trim();
		if (road.length() == 0) {
			ToastUtil.show(getApplicationContext(), "请输入道路名称");
			return;
		}
		final String city = getSharedPreferences("LocationService", MODE_PRIVATE).getString("city", "长沙");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", road);
				map.put("city", city);
				response = new HttpRequest(SearchZoomActivity.this).doGetRequest(Config.ROUTECONDITON, map).content;
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<VehicleMainPointVO> points = new ArrayList<VehicleMainPointVO>();
			try {
				JSONObject json = JSON.parseObject(response);
				// Status "1" marks success. Any other value, including a missing status, takes the
				// info branch.
				if (!"1".equals(json.getString("status"))) {
					// 服务未识别该道路: 显示其答复的信息
					tv_description.setText(json.getString("info"));
					ToastUtil.show(getApplicationContext(), json.getString("info"));
				} else {
					JSONObject info = json.getJSONObject("trafficinfo");
					List<TrafficStatus> roads = JSON.parseArray(info.getString("roads"), TrafficStatus.class);
					tv_description.setText(info.getString("description"));
					// A null speed or status becomes "0", so every chart point has numeric text.
					for (TrafficStatus s : roads)
						points.add(new VehicleMainPointVO(s.getName(), s.getSpeed() == null ? "0" : s.getSpeed(),
								s.getStatus() == null ? "0" : s.getStatus()));
				}
			} catch (Exception e) {
				// A null or unparsable reply, a missing trafficinfo or a missing roads array
				// throws here. The description is cleared and a network toast is shown.
				e.printStackTrace();
				tv_description.setText("");
				ToastUtil.show(getApplicationContext(), "网络出现异常,请稍候再试");
			}
			// Runs on every path, so the chart always matches the latest reply, empty after a
			// failure.
			drawlines.setPointList(points, SearchZoomActivity.this);
			drawlines.invalidate();
		}
	};
}
