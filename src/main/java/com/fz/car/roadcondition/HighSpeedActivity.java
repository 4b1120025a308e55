/*
 * Shows a list of highway road entries loaded through RoadConditionDao. onCreate binds the list to
 * MyAdapter, which reads the shared roads list. It then starts a worker thread that stores the DAO
 * reply in result and posts message 0. The handler reads that reply on the main thread, appends
 * its data to roads and refreshes the adapter, or shows a toast on a network error status.
 */
package com.fz.car.roadcondition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.RoadConditionDao;
import com.fz.car.entity.HighSpeed;

import java.util.ArrayList;
import java.util.HashMap;

public class HighSpeedActivity extends com.fz.car.BaseActivity{

	private ListView   listview;
	private TextView   tv_title;
	HashMap<String, Object> result=new HashMap<String, Object>();
	/**
	 * Backing list for MyAdapter; only the handler appends to it, so every change is followed by
	 * notifyDataSetChanged on the main thread.
	 */
	ArrayList<HighSpeed> roads = new ArrayList<HighSpeed>(); 
	MyAdapter myAdapter;
	
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highspeed);
		// setControl creates myAdapter, which the handler later refreshes once setData's reply
		// arrives.
		setControl();
		setData();
	}
   
   public void setControl(){
		listview=(ListView)findViewById(R.id.listview);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("高速路况");
		myAdapter=new MyAdapter();
	    listview.setAdapter(myAdapter);
   }
   
   public void  setData(){
	   // The DAO call runs off the main thread; result is assigned before message 0 is sent, so
	   // the handler always reads the new reply.
	   new Thread(new Runnable() {
			
			@Override
			public void run() {
				RoadConditionDao dao=RoadConditionDao.getInstance();
				// The request carries no parameters.
				HashMap<String, String> hashMap =new HashMap<String, String>();
				result=dao.geteHigh(hashMap);
				handler.sendEmptyMessage(0);
			}
		}).start();
   }
   
   /**
    * Created while the activity is built on the main thread, so handleMessage runs on that
    * thread's looper and may touch the views.
    */
   private Handler  handler=new Handler(){
	   
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// Status 0 carries an ArrayList under "data", and -99 shows the network toast;
					// any other status changes nothing.
					int status=(Integer) result.get("status");
					switch(status){
						case 0:
	                          ArrayList<HighSpeed> tempList=(ArrayList<HighSpeed>) result.get("data");
	                          // A null or empty list leaves roads unchanged. The adapter
	                          // is refreshed either way.
	                          if(tempList!=null && tempList.size()!=0)
	                          roads.addAll(tempList);
	                          myAdapter.notifyDataSetChanged();
							break;
						case -99:
							Toast.makeText(getApplicationContext(),"网络出现异常,请稍候再试",Toast.LENGTH_SHORT).show(); 
							break;
						}	
				   break;
			}
			
		};
	};
	
	private class MyAdapter extends BaseAdapter{

		private LayoutInflater inflater = getLayoutInflater();
		class ViewHolder{
			TextView tv_roadname,tv_roadnum,tv_roadconditon;
			ImageView iv_status;
		}
		@Override
		public int getCount() {
			return roads.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from roads, so no item or id is exposed here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups happen
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.highspeed_item,
						null);
				holder = new ViewHolder();
				holder.tv_roadname=(TextView) convertView.findViewById(R.id.tv_roadname);
				holder.tv_roadnum=(TextView) convertView.findViewById(R.id.tv_roadnum);
				holder.tv_roadconditon=(TextView) convertView.findViewById(R.id.tv_roadcondition);
				holder.iv_status=(ImageView) convertView.findViewById(R.id.iv_roadstatu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HighSpeed road=roads.get(position);
			holder.tv_roadname.setText(road.getRoadname());
			holder.tv_roadnum.setText(road.getRoadnum());
			holder.tv_roadconditon.setText(road.getRoadcondition());
			String status=road.getRoadstatus();
			// Status "1" picks high_h and "2" picks high_m; any other value, e.g. "3", falls
			// through to high_l.
			if(status.equals("1")){
				holder.iv_status.setImageResource(R.drawable.high_h);
			}else if(status.equals("2")){
				holder.iv_status.setImageResource(R.drawable.high_m);
			}else{
				holder.iv_status.setImageResource(R.drawable.high_l);
			}
			return convertView;
		}
		
	}
	
}
