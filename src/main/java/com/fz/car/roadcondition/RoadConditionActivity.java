/*
 * Shows a road-condition board for one fixed city in a pull-to-refresh list. onCreate binds the
 * views and then sends a single request for that city's board list. The listener parses
 * retdata.datalist from the response into listdata and builds a new adapter from it. Pulling the
 * header or footer only closes the refresh indicator after a delay and fetches nothing, and item
 * and view clicks do nothing.
 */
package com.fz.car.roadcondition;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.funlib.config.WorldSharedPreferences;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.fz.car.BaseActivity;
import com.fz.car.HttpRequestID;
import com.fz.car.R;
import com.fz.car.adapter.VehicleCityBoardListAdapter;
import com.fz.car.entity.VehicleCityBoardListVO;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadConditionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener{

	String CITY;//当前城市
	private PullToRefreshView pullToRefreshView;
	private ListView lv;
	private VehicleCityBoardListAdapter adapter;
	/**
	 * Starts as an empty list, and a successful response replaces the reference instead of adding
	 * to it.
	 */
	List<VehicleCityBoardListVO> listdata = new ArrayList<VehicleCityBoardListVO>();
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roadcondition);
		initView();
		requestCityBoardList();
	}
	
	private void initView(){

		// CITY must be set before requestCityBoardList runs, since it is sent as the "city"
		// parameter; onCreate calls initView first for that reason.
		CITY = "长沙";

		title = (TextView)findViewById(R.id.tv_title);
		title.setText("路况看板");
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.vehicle_cityboard_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		lv = (ListView)findViewById(R.id.vehicle_cityboard_lv);
		lv.setOnItemClickListener(this);
	}
	
	private void requestCityBoardList(){
		// The loading indicator shown here is dismissed at the start of requestStatusChanged,
		// whatever the status turns out to be.
		Loading.showLoading(this, false, 1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", CITY);
		// Utily and WorldSharedPreferences are set up with this context before Utily.getWholeUrl
		// builds the request URL.
		Utily.init(this);
		WorldSharedPreferences.init(this);
		Requester requester = new Requester(this);
		requester.request(requestListener, HttpRequestID.V1.CITYBOARD_LIST, Utily.getWholeUrl(HttpRequestID.V1.CITYBOARD_LIST), params);
	}
	
	RequestListener requestListener = new RequestListener() {
		
		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestID, String responseStr) {
			// Dismissing first closes the indicator even when the status is not 1 or parsing
			// throws.
			Loading.dismiss();
			if(requestID instanceof HttpRequestID.V1){
				// Only status 1 is handled; any other status leaves the list as it was and shows
				// no message.
				if(statusCode == 1){
					try {
						JSONObject json = JsonFriend.parseJSONObject(responseStr);
						HttpRequestID.V1 httpRequestID = (HttpRequestID.V1)requestID;
						String retcode,retmsg;
						JSONObject retdata;
						switch (httpRequestID) {
						case CITYBOARD_LIST:
							retcode = json.getString("retcode");
							retmsg = json.getString("retmsg");
							retdata = json.getJSONObject("retdata");
							JsonFriend<VehicleCityBoardListVO> jfBoards = new JsonFriend<VehicleCityBoardListVO>(VehicleCityBoardListVO.class);
							// If retdata is missing, calling getString on it throws, and the catch
							// below swallows the error, so the old list stays on screen.
							listdata = jfBoards.parseArray(retdata.getString("datalist"));
							Log.i("test", "listdata = " + listdata);
							setBaseView();
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	private void setBaseView(){
		// Each successful response builds a fresh adapter rather than updating the existing one.
		adapter = new VehicleCityBoardListAdapter(RoadConditionActivity.this, listdata);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// This only waits 900 ms before ending the refresh; no request is sent, so the list
		// contents stay the same after a pull.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 900);
		
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 900);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		
	}
}
