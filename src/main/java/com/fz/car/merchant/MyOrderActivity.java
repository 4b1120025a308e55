/*
 * Shows the user's car entries as a paged list, with five status tabs above it and pull-to-refresh
 * at both ends. setData sends a DAO request on a worker thread with the current page, stores the
 * returned map in result and signals handler. On the main thread, handler either replaces or
 * extends announcements according to isRefresh, then refreshes MyAdapter. Tab clicks and header
 * pulls reset page to 1 and set isRefresh before calling setData, while footer pulls raise page
 * and clear isRefresh, so both fields must be set before each request. A loading overlay shown on
 * first setup is hidden when the first answer arrives.
 */
package com.fz.car.merchant;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.Tools;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 *
 *我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private TextView tv_title;
    private TextView tv_all;
    private TextView tv_daifk;
    private TextView tv_daifh;
    private TextView tv_daish;
    private TextView tv_daipj;
    private View view_all;
    private View view_daifk;
    private View view_daifh;
    private View view_daish;
    private View view_daipj;

    /**
     * Shared between the worker thread in setData, which replaces it, and handler, which reads
     * status and data from it.
     */
    HashMap<String, Object> result = new HashMap<String, Object>();
    /**
     * Backing list for MyAdapter and for item clicks; handler may replace the reference on
     * refresh, which works because the adapter reads the field on each call.
     */
    ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
    private PullToRefreshView pullToRefreshView;
    /**
     * true means the next answer replaces the list; false means it is appended as a further page.
     */
    boolean isRefresh = false;
    private ListView listview;
    MyAdapter myAdapter;
    ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	ImageView loadingImageView;
	AnimationDrawable animationDrawable;
	boolean isFirst = true;
	/**
	 * Position of the selected tab, 0 to 4 in on-screen order.
	 */
	int index;
	/**
	 * 1-based page number sent with each request.
	 */
	int page = 1;//第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resources is used by the tab click handling and resetTabColor, so it is set before any
        // listener is attached.
        resources = getResources();
        setContentView(R.layout.activity_merchant_myorder);

        // setControl must run before setData, because handler uses the animation, overlay and
        // adapter that setControl creates.
        setControl();
        setData();
    }
    

    /**
     * 设置组件
     */
    public void setControl() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的订单");

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_daifk = (TextView) findViewById(R.id.tv_daifk);
        tv_daifk.setOnClickListener(this);
        tv_daifh = (TextView) findViewById(R.id.tv_daifh);
        tv_daifh.setOnClickListener(this);
        tv_daish = (TextView) findViewById(R.id.tv_daish);
        tv_daish.setOnClickListener(this);
        tv_daipj = (TextView) findViewById(R.id.tv_daipj);
        tv_daipj.setOnClickListener(this);
        view_all = findViewById(R.id.view_all);
        view_daifk = findViewById(R.id.view_daifk);
        view_daifh = findViewById(R.id.view_daifh);
        view_daish = findViewById(R.id.view_daish);
        view_daipj = findViewById(R.id.view_daipj);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
        
        ll_float = (LinearLayout) findViewById(R.id.ll_float_default);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg_default);
		// Alpha 0 of 255 makes this layout's background fully transparent while the layout stays
		// visible.
		ll_bg.getBackground().setAlpha(0);
		
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView_default);
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();	
		// isFirst starts true, so the first setup shows the overlay and starts the animation;
		// handler later stops it and hides ll_float on any message.
		if(isFirst){
			ll_float.setVisibility(View.VISIBLE);
			ll_bg.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			isFirst = false;
		}else{
			ll_float.setVisibility(View.GONE);
			ll_bg.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.GONE);
		}
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listview = (ListView) findViewById(R.id.listview_default);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyOrderActivity.this,CarDeatilActivity.class);
				// The position indexes announcements directly because getItem returns null; the
				// car id goes out as a string under the extra key carid.
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});
    }
    
    
    /**
     * 设置数据
     */
    public void setData() {
		// Each call starts its own thread; the request carries SortBy 0 and the page value read
		// when the thread runs.
		new Thread(new Runnable() {
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("SortBy", "0");
				params.put("Page", String.valueOf(page));
				result = commonDao.getUserCar_P(params);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler(){


		@Override
        public void handleMessage(Message msg) {
        	// The overlay is closed before the status is checked, so it also goes away on
        	// failures.
        	animationDrawable.stop();
        	ll_float.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    int status = (Integer) result.get("status");
                    switch (status) {
                        case 0:
                        	// A header refresh replaces the list with the new data (an empty list
                        	// when it has none). A footer load appends the page only when it has
                        	// items.
                        	if (isRefresh) {
								announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result
										.get("data");
							} else {
								ArrayList<MyUseCar> carsTemp = (ArrayList<MyUseCar>) result
										.get("data");
								if (carsTemp != null && carsTemp.size() != 0) {
									announcements.addAll(carsTemp);
								}
							}
                        	// Runs for both branches so the ListView picks up either the new
                        	// reference or the appended rows.
                        	myAdapter.notifyDataSetChanged();
                            break;
                    	// -99 is the network failure status: a failed load-more page is asked for
                    	// again on the next pull. Other non-zero statuses leave the list unchanged.
                    	case -99:
                    		// Example: a footer pull raises page from 1 to 2; if that request
                    		// fails, page returns to 1 and the next pull asks for 2 again. A
                    		// failed refresh keeps page at 1.
                    		if (!isRefresh) page--;
                    		ToastUtil.show(getApplicationContext(), "网络异常,请稍后再试!");
                    		break;
                    	default:
                    		break;
                    }
                    break;
                default:
                    break;
            }
        };
    };

    
    @Override
    public void onClick(View v) {
        // Set before the switch, so any click handled here, including ids with no case, resets
        // paging to a replacing load of page 1.
        page = 1;
        isRefresh = true;
        switch (v.getId()) {
            // resetTabColor first sets every tab back to black and gray. The tapped tab then
            // recolors itself and requests data again, from page 1, to replace the rows.
            case R.id.tv_all:
            case R.id.view_all:
                index = 0;
                resetTabColor();
                tv_all.setTextColor(resources.getColor(R.color.organ));
                view_all.setBackgroundColor(resources.getColor(R.color.organ));
                setData();
                break;
            case R.id.tv_daifk:
            case R.id.view_daifk:
                index = 1;
                resetTabColor();
                tv_daifk.setTextColor(resources.getColor(R.color.organ));
                view_daifk.setBackgroundColor(resources.getColor(R.color.organ));
                setData();
                break;
            case R.id.tv_daifh:
            case R.id.view_daifh:
                index = 2;
                resetTabColor();
                tv_daifh.setTextColor(resources.getColor(R.color.organ));
                view_daifh.setBackgroundColor(resources.getColor(R.color.organ));
                setData();
                break;
            case R.id.tv_daish:
            case R.id.view_daish:
                index = 3;
                resetTabColor();
                tv_daish.setTextColor(resources.getColor(R.color.organ));
                view_daish.setBackgroundColor(resources.getColor(R.color.organ));
                setData();
                break;
            case R.id.tv_daipj:
            case R.id.view_daipj:
                index = 4;
                resetTabColor();
                tv_daipj.setTextColor(resources.getColor(R.color.organ));
                view_daipj.setBackgroundColor(resources.getColor(R.color.organ));
                setData();
                break;

            default:
                break;
        }
    }
    Resources resources;
    /**
     * 重置tab字体颜色
     */
    private void resetTabColor(){
        // Gives all five labels black text and all five underline views gray_l, leaving no tab
        // highlighted.
        tv_all.setTextColor(resources.getColor(R.color.black));
        tv_daifk.setTextColor(resources.getColor(R.color.black));
        tv_daifh.setTextColor(resources.getColor(R.color.black));
        tv_daish.setTextColor(resources.getColor(R.color.black));
        tv_daipj.setTextColor(resources.getColor(R.color.black));
        view_all.setBackgroundColor(resources.getColor(R.color.gray_l));
        view_daifk.setBackgroundColor(resources.getColor(R.color.gray_l));
        view_daifh.setBackgroundColor(resources.getColor(R.color.gray_l));
        view_daish.setBackgroundColor(resources.getColor(R.color.gray_l));
        view_daipj.setBackgroundColor(resources.getColor(R.color.gray_l));
    }
    
    @Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The 1300 ms delay is posted to the view, so the body runs on the main thread; page is
		// raised and isRefresh cleared inside it, just before setData reads them.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				isRefresh = false;
				setData();
				// Called as soon as the request thread is started, so the footer indicator closes
				// before the rows arrive.
				view.onFooterRefreshComplete();
			}
		}, 1300);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same delay as onFooterRefresh; page 1 with isRefresh true makes handler replace
				// the whole list.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}
	
	/**
	 * Draws one row per element of announcements, keeping a ViewHolder in each row view's tag so
	 * recycled rows skip the findViewById calls.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public MyAdapter() {
			inflater = getLayoutInflater();
		}
		@Override
		public int getCount() {
			// Returns 0 for a null or empty list and the list size otherwise.
			return (announcements != null && announcements.size() > 0) ? announcements.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used for lookups; rows and clicks read announcements
			// by position.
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
				convertView = inflater.inflate(R.layout.merchant_myorder_item,
						null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) convertView
						.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView
						.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView
						.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) convertView
						.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyUseCar announcement = announcements.get(position);
			holder.tv_carname.setText(announcement.getInformation());
			// Mileage is a numeric string; when it is present and non-zero, the row shows e.g. 3.5
			// as 3.5万公里/ followed by the year name, otherwise only the year name.
			if (announcement.getMileage()!=null&&Double.parseDouble(announcement.getMileage()) != 0) {
				holder.tv_cardrivermileage.setText(announcement.getMileage()
						+ "万公里/" + announcement.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}

			// The creation time is parsed with the pattern yyyy-MM-dd HH:mm and compared with the
			// current time by Tools.twoDateDistance, whose text is shown as is.
			String time = Tools.twoDateDistance(
					Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"),
					new Date());
			holder.tv_posttime.setText(time);
			// The price is wrapped with ￥ before and 万 after, so a price of 12.8 shows as ￥12.8万.
			holder.tv_carprice.setText("￥" + announcement.getPrice() + "万");
			// The image path is relative and is joined to the fixed host prefix; a null path skips
			// loading.
			if (announcement.getCarImageUrl() != null) {
				imageLoader.displayImage(
						"http://manage.shop.example" + announcement.getCarImageUrl(),
						holder.iv_carphoto, options);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_carname;
			TextView tv_cardrivermileage;
			TextView tv_posttime;
			TextView tv_carprice;
			ImageView iv_carphoto;
		}
	}
}
