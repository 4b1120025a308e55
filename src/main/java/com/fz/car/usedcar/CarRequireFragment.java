/*
 * Fetches one used car's repair and repaint details in the background and shows them as a list
 * plus two paint pictures. onCreate builds the image options and the adapter, then setRequireData
 * queries UserCarDao on a worker thread with the shared CarDeatilActivity.CarID and posts message
 * 0 to handler. On status 0 handler swaps in the server's repair and image lists, refreshes the
 * adapter and calls showImage; status -99 shows a toast. setControl, run from onActivityCreated,
 * finds the list view and the two image views in the activity's view tree.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usedcar.entity.CarRequire;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

//车辆详情页面//修复
public class CarRequireFragment extends Fragment{

	/**
	 * Shared between the worker thread and handler; it is expected to carry an Integer "status"
	 * and, on success, a CarRequire under "data".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	
	MyAdapter myAdapter;
    
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	 ImageView  PillarImage;
	 ImageView  SurfaceImage;	
	 
	 private ListView  listview;
	 
	 
	 /**
	  * Called once from onCreate; message 0 tells handler that result has been replaced.
	  */
	 public void setRequireData(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserCarDao dao = UserCarDao.getInstance();
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("CarID", CarDeatilActivity.CarID);
					
					result = dao.getCarRequire(map);
					handler.sendEmptyMessage(0);
				}
			}).start();
	}
	 
	 
	 private Handler handler = new Handler() {
		    public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Unboxed without a check, so "status" must always be present; statuses other than
				// -99 and 0 do nothing.
				int statuscode = (Integer) result.get("status");

				switch (statuscode) {
				case -99:
					if (getActivity() != null) Toast.makeText(getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT)
							.show();
					break;

				case 0:
					carRequire = (CarRequire) result.get("data");
					
					if(carRequire != null){
					 // Both lists are replaced by the server's lists. The casts need the entity
					 // getters to return ArrayList instances at runtime, or a ClassCastException
					 // follows. The image list may be null, hence the check below; a null repair
					 // list becomes an empty one, as the adapter counts it.
					 PaintImages = (ArrayList<CarRequire.UsedCarPaintImage>) carRequire.getUsedCarPaintImage();
					 Rpaints = carRequire.getUsedCarRpaint() == null ? new ArrayList<CarRequire.UsedCarRpaint>() : (ArrayList<CarRequire.UsedCarRpaint>) carRequire.getUsedCarRpaint();
					 
					 // Rpaints cannot be null here because of the line above, so only an empty
					 // list skips the refresh.
					 if(Rpaints != null && Rpaints.size() >0)
							myAdapter.notifyDataSetChanged();
					 
					 // showImage reads element 0, so it is called only for a non-empty list.
					 if(PaintImages != null && PaintImages.size() > 0)
					 showImage();
					}
					
					break;
				
				}
				break;
				

			}
		    }
	};

	/**
	 * Unlike the bucket lists in the damage page, these fields are reassigned by handler; the
	 * adapter reads the Rpaints field on every call, so it sees the new list after
	 * notifyDataSetChanged.
	 */
	CarRequire  carRequire = new CarRequire();
	ArrayList<CarRequire.UsedCarPaintImage> PaintImages  = new ArrayList<CarRequire.UsedCarPaintImage>();
	ArrayList<CarRequire.UsedCarRpaint> Rpaints  = new ArrayList<CarRequire.UsedCarRpaint>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cardeatil_page2, container, false);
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
		
		// Built before the fetch starts so handler can always notify it; its constructor needs
		// getActivity(), so the fragment must already be attached.
		myAdapter = new MyAdapter();
		
        setRequireData();
	}
	
	
	/**
	 * PillarImage and SurfaceImage found here are the targets showImage draws into.
	 */
	public void setControl() {
		PillarImage = (ImageView) getActivity().findViewById(R.id.PillarImage);
		SurfaceImage = (ImageView) getActivity().findViewById(R.id.SurfaceImage);
		
		listview = (ListView) getActivity().findViewById(R.id.listview_xiufu);
		
		listview.setAdapter(myAdapter);
		
		
	}
	
	
	/**
	 * Uses only the first paint-image record; each picture is requested only when its path is
	 * non-null and non-empty, and the path is appended to a fixed host prefix.
	 */
	public void showImage(){
		 if(PaintImages.get(0).getPillarImage() != null && !PaintImages.get(0).getPillarImage().equals(""))
		  imageLoader.displayImage("http://images.example"+PaintImages.get(0).getPillarImage(), PillarImage,options);
		  if(PaintImages.get(0).getSurfaceImage() != null && !PaintImages.get(0).getSurfaceImage().equals(""))
		  imageLoader.displayImage("http://images.example"+PaintImages.get(0).getSurfaceImage(), SurfaceImage,options);
	}
	
	
	
	/**
	 * Lists the Rpaints records; getItem returns null and getItemId returns 0, so a record cannot
	 * be recovered from a row through them.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;  

		MyAdapter(){
			inflater = CarRequireFragment.this.getActivity().getLayoutInflater();
		}
		
		
	    @Override  
	    public int getCount() {
	        return Rpaints.size(); 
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
	    		  
	              convertView = inflater.inflate(R.layout.require_item, null);  
	               
	              holder = new ViewHolder();  
	              
	              holder.tv_zoom_name = (TextView) convertView.findViewById(R.id.tv_zoom_name);
	              holder.tv_require_type = (TextView) convertView.findViewById(R.id.tv_require_type);
	              
	              convertView.setTag(holder);
	              
	          }else {  
	              holder = (ViewHolder) convertView.getTag();  
	         }  
		    
	         CarRequire.UsedCarRpaint repair = Rpaints.get(position);
	    	  holder.tv_zoom_name.setText(repair.getRepairArea());
	    	  
	    	  // Types 1, 2 and 3 map to three fixed labels; any other value sets no text on the
	    	  // type view.
	    	  int type = repair.getRepairType();
	    	  if(type == 1){
	    		  holder.tv_require_type.setText("喷漆且有腻子 ");
	    	  }
	    	  
	    	  else if(type == 2){
	    		  holder.tv_require_type.setText("重新喷漆 ");
	    	  }
	    	  else if(type == 3){
	    		  holder.tv_require_type.setText("无修复 "); 
	    	  }
	    	  
	    	return convertView;
	    }


	    	 class ViewHolder{  
	    		TextView tv_zoom_name;
	    		TextView tv_require_type;
	    	   	 }
	    
	  }
}
