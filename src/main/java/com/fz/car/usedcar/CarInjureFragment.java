/*
 * Fetches one used car's damage records in the background and shows them in three lists grouped by
 * severity. onCreate builds the image options and the three adapters, then setInjureData starts a
 * worker thread that queries UserCarDao with the shared CarDeatilActivity.CarID and posts message
 * 0 to handler. handler reads the shared result map, shows a toast on status -99, and on status 0
 * sorts the records into injure_h, injure_m and injure_l and refreshes the matching adapters.
 * onActivityCreated calls setControl, which attaches the adapters to list views found in the
 * activity. Each adapter reads its bucket list field directly, so the buckets are filled in place
 * and never reassigned.
 */
package com.fz.car.usedcar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usedcar.entity.CarInjure;
import com.fz.car.widget.UserMainListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

//车辆详情页面//损伤
public class CarInjureFragment extends Fragment implements View.OnClickListener{

	/**
	 * Written by the worker thread in setInjureData and read by handler only after message 0
	 * arrives; it is expected to hold an Integer under "status" and, on success, a CarInjure under
	 * "data".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	
	MyAdapter myAdapter;
	MyAdapter_M myAdapter_m;
	MyAdapter_L myAdapter_l;
	
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	 private UserMainListView  listview_l_injure;
	 private UserMainListView  listview_m_injure;
	 private UserMainListView  listview_h_injure;
	 
	 
	 /**
	  * Called once from onCreate; the DAO call runs off the thread that owns handler, and the
	  * empty message 0 is the only signal that result now holds the answer.
	  */
	 public void setInjureData(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserCarDao dao = UserCarDao.getInstance();
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("CarID", CarDeatilActivity.CarID);
					
					// Replaces the whole map reference rather than filling the old map, so handler
					// always sees one complete answer.
					result = dao.getCarInjuer(map);
					handler.sendEmptyMessage(0);
				}
			}).start();
	}
	 
	 
	 /**
	  * Created with the no-argument Handler constructor during field initialisation, so its
	  * messages are handled on the looper of the thread that constructs the fragment.
	  */
	 private Handler handler = new Handler() {
		    public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Unboxes without a check, so the DAO must always put an Integer under "status";
				// any status other than -99 or 0 falls through both cases and changes nothing.
				int statuscode = (Integer) result.get("status");

				switch (statuscode) {
				case -99:
					if (getActivity() != null) Toast.makeText(getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT)
							.show();
					break;

				case 0:
					
					// The cast requires "data" to be a CarInjure when status is 0; a missing entry
					// yields null and is caught by the check below.
					carInjure = (CarInjure) result.get("data");
					
					// With no data (or no damage list) the three buckets stay empty and no list changes.
					if(carInjure != null && carInjure.getUsedCarInjury() != null){
						injure = (ArrayList<CarInjure.UsedCarInjury>) carInjure.getUsedCarInjury();
						// 按损伤等级分组：1 重度，2 中度，3 轻度
						for(int i=0; i<injure.size();i++){
							if( injure.get(i).getInjuryLevel() == 1){
								injure_h.add(injure.get(i));
							}
							else if( injure.get(i).getInjuryLevel() == 2){
								injure_m.add(injure.get(i));
							}else if( injure.get(i).getInjuryLevel() == 3){
								injure_l.add(injure.get(i));
							
							}
						}
					}
					
					
					// An empty bucket still reports a count of 0 to its adapter, so only buckets
					// that received records need a redraw.
					if(injure_h != null && injure_h.size() >0)
						myAdapter.notifyDataSetChanged(); 
					if(injure_m != null && injure_m.size() >0)
						myAdapter_m.notifyDataSetChanged();
					if(injure_l != null && injure_l.size() >0)
						myAdapter_l.notifyDataSetChanged();
					break;
				
				}
				break;
				

			}
		    }
	};

	
	/**
	 * Placeholder value; handler overwrites it with whatever the DAO returned, possibly null.
	 */
	CarInjure  carInjure = new CarInjure();
	/**
	 * Light, medium and heavy buckets; the adapters hold no copy, so each bucket must stay the
	 * same list object for notifyDataSetChanged to show new rows.
	 */
	ArrayList<CarInjure.UsedCarInjury> injure_l = new ArrayList<CarInjure.UsedCarInjury>();
	ArrayList<CarInjure.UsedCarInjury> injure_m = new ArrayList<CarInjure.UsedCarInjury>();
	ArrayList<CarInjure.UsedCarInjury> injure_h = new ArrayList<CarInjure.UsedCarInjury>();
	
	/**
	 * After a successful load this refers to the server's list itself, not a copy.
	 */
	ArrayList<CarInjure.UsedCarInjury> injure = new ArrayList<CarInjure.UsedCarInjury>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cardeatil_page3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setControl();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The adapter constructors call getActivity(), so they must be created after the fragment
		// is attached; they are also created before setInjureData so handler always has adapters
		// to notify.
		myAdapter = new MyAdapter();
		myAdapter_l = new MyAdapter_L();
		myAdapter_m = new MyAdapter_M();
		
		setInjureData();
	}
	
	
	/**
	 * Looks the lists up in the activity's view tree, which works only once this fragment's layout
	 * is attached, hence the call from onActivityCreated; the severe list gets myAdapter.
	 */
	public void setControl() {
		
		listview_l_injure = (UserMainListView) getActivity().findViewById(R.id.listview_l_injure);
		listview_m_injure = (UserMainListView) getActivity().findViewById(R.id.listview_m_injure);
		listview_h_injure = (UserMainListView) getActivity().findViewById(R.id.listview_h_injure);
		
		listview_l_injure.setAdapter(myAdapter_l);
		listview_m_injure.setAdapter(myAdapter_m);
		listview_h_injure.setAdapter(myAdapter);
		
	}
	
	
	/**
	 * Feeds the severe (level 1) bucket; getItem returns null and getItemId returns 0, so list
	 * clicks cannot identify a record through them.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;  

		MyAdapter(){
			inflater = CarInjureFragment.this.getActivity().getLayoutInflater();
		}
		
		
	    @Override  
	    public int getCount() {
	        return injure_h.size(); 
	    }  
	    @Override  
	    public Object getItem(int position) {  
	        return null;  
	    }    
	    @Override  
	    public long getItemId(int position) {  
	        return 0;  
	    }    
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	    	
	    	  ViewHolder holder; 
	    	  // A recycled row already carries its ViewHolder as its tag, so the child views are
	    	  // looked up only when a row is first inflated.
	    	  if (convertView == null) {  
	    		  
	              convertView = inflater.inflate(R.layout.injure_item, null);  
	               
	              holder = new ViewHolder();  
	              
	              holder.tv_injure_position = (TextView) convertView.findViewById(R.id.tv_injure_position);
	              holder.tv_injure_introd = (TextView) convertView.findViewById(R.id.tv_injure_introd);
	              
	              holder.iv_injure = (ImageView) convertView.findViewById(R.id.iv_injure);
	              holder.iv_injure_position = (ImageView) convertView.findViewById(R.id.iv_injure_position);
	                 
	              convertView.setTag(holder);
	              
	          }else {  
	              holder = (ViewHolder) convertView.getTag();  
	         }  
		    
	          // position stays below getCount(), which is injure_h.size(), so this lookup stays in
	          // range.
	          CarInjure.UsedCarInjury injury = injure_h.get(position);
	    	  holder.tv_injure_position.setText("损伤位置:"+injury.getInjuryPosition());
	    	  holder.tv_injure_introd.setText("损伤描述:"+injury.getInjuryRemark());
	    	  
	    	  
	    	 // An image is requested only for a non-null, non-empty path, which is appended to a
	    	 // fixed host prefix; the position picture is handled the same way.
	    	 if(injury.getInjuryImage()!=null && !injury.getInjuryImage().equals(""))
	    	  imageLoader.displayImage("http://images.example"+injury.getInjuryImage(), holder.iv_injure,options);
	    	 if(injury.getPositionImage()!=null && !injury.getPositionImage().equals(""))
	    	  imageLoader.displayImage("http://images.example"+injury.getPositionImage(), holder.iv_injure_position,options);
	    	 
	    	  
	    	return convertView;
	    }


			 class ViewHolder{  
			     TextView tv_injure_introd;
			     TextView tv_injure_position;
			    
			     ImageView iv_injure;
			     ImageView iv_injure_position;
	    	   	 }
	    
	  }
	    
	    
	    
	    
		/**
		 * Same row binding as MyAdapter, but counts and reads the light (level 3) bucket injure_l.
		 */
		private class MyAdapter_L extends BaseAdapter{
			private LayoutInflater inflater;  

			MyAdapter_L(){
				inflater = CarInjureFragment.this.getActivity().getLayoutInflater();
			}
			
			
		    @Override  
		    public int getCount() {
		        return injure_l.size(); 
		    }  
		    @Override  
		    public Object getItem(int position) {  
		        return null;  
		    }    
		    @Override  
		    public long getItemId(int position) {  
		        return 0;  
		    }    
		    @Override  
		    public View getView(int position, View convertView, ViewGroup parent) {  
		    	
		    	  ViewHolder holder; 
		    	  
		    	  if (convertView == null) {  
		    		  
		              convertView = inflater.inflate(R.layout.injure_item, null);  
		               
		              holder = new ViewHolder();  
		              
		              holder.tv_injure_position = (TextView) convertView.findViewById(R.id.tv_injure_position);
		              holder.tv_injure_introd = (TextView) convertView.findViewById(R.id.tv_injure_introd);
		              
		              holder.iv_injure = (ImageView) convertView.findViewById(R.id.iv_injure);
		              holder.iv_injure_position = (ImageView) convertView.findViewById(R.id.iv_injure_position);
		                 
		              convertView.setTag(holder);
		              
		          }else {  
		              holder = (ViewHolder) convertView.getTag();  
		         }  
			    
		          CarInjure.UsedCarInjury injury = injure_l.get(position);
		    	  holder.tv_injure_position.setText("损伤位置:"+injury.getInjuryPosition());
		    	  holder.tv_injure_introd.setText("损伤描述:"+injury.getInjuryRemark());
		    	  
		    	  
		    	  
		    	 if(injury.getInjuryImage() != null && !injury.getInjuryImage().equals(""))
		    	  imageLoader.displayImage("http://images.example"+injury.getInjuryImage(), holder.iv_injure,options);
		    	   if(injury.getPositionImage() != null && !injury.getPositionImage().equals(""))
		    	  imageLoader.displayImage("http://images.example"+injury.getPositionImage(), holder.iv_injure_position,options);
		    	 
		    	  
		    	return convertView;
		    }


				 class ViewHolder{  
				     TextView tv_injure_introd;
				     TextView tv_injure_position;
				    
				     ImageView iv_injure;
				     ImageView iv_injure_position;
		    	   	 }
		    
		  }
	    
	    
	    
		/**
		 * Same row binding as MyAdapter, but counts and reads the medium (level 2) bucket
		 * injure_m.
		 */
		private class MyAdapter_M extends BaseAdapter{
			private LayoutInflater inflater;  

			MyAdapter_M(){
				inflater = CarInjureFragment.this.getActivity().getLayoutInflater();
			}
			
			
		    @Override  
		    public int getCount() {
		        return injure_m.size(); 
		    }  
		    @Override  
		    public Object getItem(int position) {  
		        return null;  
		    }    
		    @Override  
		    public long getItemId(int position) {  
		        return 0;  
		    }    
		    @Override  
		    public View getView(int position, View convertView, ViewGroup parent) {  
		    	
		    	  ViewHolder holder; 
		    	  if (convertView == null) {  
		    		  
		              convertView = inflater.inflate(R.layout.injure_item, null);  
		               
		              holder = new ViewHolder();  
		              
		              holder.tv_injure_position = (TextView) convertView.findViewById(R.id.tv_injure_position);
		              holder.tv_injure_introd = (TextView) convertView.findViewById(R.id.tv_injure_introd);
		              
		              holder.iv_injure = (ImageView) convertView.findViewById(R.id.iv_injure);
		              holder.iv_injure_position = (ImageView) convertView.findViewById(R.id.iv_injure_position);
		                 
		              convertView.setTag(holder);
		              
		          }else {  
		              holder = (ViewHolder) convertView.getTag();  
		         }  
			    
		          // Index stays within injure_m because getCount() returns that list's size.
		          CarInjure.UsedCarInjury injury = injure_m.get(position);
		    	  holder.tv_injure_position.setText("损伤位置:"+injury.getInjuryPosition());
		    	  holder.tv_injure_introd.setText("损伤描述:"+injury.getInjuryRemark());
		    	  
		    	 if(injury.getInjuryImage()!=null && !injury.getInjuryImage().equals(""))
		    	  imageLoader.displayImage("http://images.example"+injury.getInjuryImage(), holder.iv_injure,options);
		    	 
		    	 if(injury.getPositionImage()!=null && !injury.getPositionImage().equals(""))
		    	  imageLoader.displayImage("http://images.example"+injury.getPositionImage(), holder.iv_injure_position,options);
		    	  
		    	return convertView;
		    }


				 class ViewHolder{  
				     TextView tv_injure_introd;
				     TextView tv_injure_position;
				    
				     ImageView iv_injure;
				     ImageView iv_injure_position;
		    	   	 }
		    
		  }

	@Override
	public void onClick(View view) {
	}
    
}
