/*
 * Backs a list of road-condition reports, inflating a fresh row for each position that shows the
 * road, the remark, a traffic-type icon and the post time as hours and minutes. The constructor
 * configures the shared Universal Image Loader singleton and its display options. Each row's
 * content area gets its own click listener that toggles the remark between two and ten lines and
 * swaps the arrow icon, keeping that state in the listener rather than in the item.
 */
package com.fz.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.car.R;
import com.fz.car.entity.VehicleCityBoardListVO;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 
 *
 *道路状况中心列表
 *
 */
public class VehicleCityBoardListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<VehicleCityBoardListVO> listdata;
	private MyOnClickListener listener;
	
	// 显示设置
	DisplayImageOptions options;
	
	
	public VehicleCityBoardListAdapter(Context context,List<VehicleCityBoardListVO> listdata) {
		this.context = context;
		this.listdata = listdata;
		inflater = LayoutInflater.from(context);

		// 初始化Universal Image Loader图片显示
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())// 设置缓存文件的名字
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 初始化config
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list shows nothing.
		return listdata!=null&&listdata.size()>0?listdata.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listdata!=null&&listdata.size()>0?listdata.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		VehicleCityBoardListVO vo = listdata.get(position);
		ViewHold viewhold = new ViewHold();
		View view = inflater.inflate(R.layout.vehicle_cityboard_list_item, null);
	    viewhold.posttimeTxt = ((TextView) view.findViewById(R.id.vehicle_cityboard_list_item_posttimeTxt));
		viewhold.posttimeIv = ((ImageView) view.findViewById(R.id.vehicle_cityboard_list_item_posttimeIv));
		viewhold.traffictypeIv = ((ImageView) view.findViewById(R.id.vehicle_cityboard_list_item_traffictypeIv));
		viewhold.roadTxt = ((TextView) view.findViewById(R.id.vehicle_cityboard_list_item_roadTxt));
		viewhold.remarkTxt = ((TextView) view.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt));
		viewhold.moreIv = ((ImageView) view.findViewById(R.id.vehicle_cityboard_list_item_moreIv));
		
		viewhold.layContent = ((LinearLayout) view.findViewById(R.id.vehicle_cityboard_list_item_layContent));
		view.setTag(viewhold);
		
		viewhold.roadTxt.setText(vo.getRoad());
		viewhold.remarkTxt.setText(vo.getRemark());
		//拥堵，交警，事故，施工
		setTraffictypeView(vo.getTraffictype(),viewhold.traffictypeIv);
		
		// The post time must contain a space followed by a colon-separated time: for example "…
		// 08:30:15" splits into 08, 30 and 15 and shows "08:30"; a value with no space or no colon
		// throws ArrayIndexOutOfBoundsException.
		String[] dateAndTime = vo.getPosttime().split(" ");
		String[] timeParts = dateAndTime[1].split(":");
		String posttime = timeParts[0]+":"+timeParts[1];
		viewhold.posttimeTxt.setText(posttime);
		// The last row hides its time marker icon; INVISIBLE keeps the icon's space so the row
		// layout stays aligned.
		if(position==listdata.size()-1){
			viewhold.posttimeIv.setVisibility(View.INVISIBLE);
		}
		// A new listener per row, so the expand state belongs to this row view; the field only
		// keeps the most recent one.
		listener = new MyOnClickListener(viewhold.moreIv,viewhold.remarkTxt);
		viewhold.layContent.setOnClickListener(listener);
		return view;
	}
	
	
	/**
	 * 拥堵，交警，事故，施工
	 * @param type 1、拥堵、2、交警、3、事故、4、施工
	 * @param iv 显示类型图标的ImageView
	 */
	public void setTraffictypeView(String type,ImageView iv){
		// Type must be a numeric string: a non-numeric value throws NumberFormatException, and
		// numbers outside 1 to 4 leave the icon unchanged.
		switch(Integer.parseInt(type)){
		case 1:
			iv.setImageResource(R.drawable.vehicle_cityboard_yongdu);
			break;
		case 2:
			iv.setImageResource(R.drawable.vehicle_cityboard_jiaojing);
			break;
		case 3:
			iv.setImageResource(R.drawable.vehicle_cityboard_shigu);
			break;
		case 4:
			iv.setImageResource(R.drawable.vehicle_cityboard_shigong);
			break;
		}
	}
	
	private class ViewHold {
		TextView posttimeTxt,roadTxt,remarkTxt;
		ImageView posttimeIv,traffictypeIv,moreIv;
		LinearLayout layContent;
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * True while the remark is collapsed, so the first tap expands it.
		 */
		boolean isShowMore = true;    
		ImageView moreIv;
		TextView remarkTxt;
		
		public MyOnClickListener(ImageView moreIv,TextView remarkTxt){
			this.moreIv = moreIv;
			this.remarkTxt = remarkTxt;
		}

		@Override
		public void onClick(View v) {
			// Expanded shows up to 10 lines with a down arrow; collapsed shows 2 lines with a
			// right arrow. Each tap decodes the arrow bitmap from resources again.
			if(isShowMore){
				moreIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.vehicle_cityboard_bottomarrow));
			    remarkTxt.setMaxLines(10);
			    isShowMore = false;
			}else{
				moreIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.vehicle_cityboard_rightarrow));
			    remarkTxt.setMaxLines(2);
			    isShowMore = true;
			}
		}
		
	}
	
}
