/*
 * Shows a paged list of used-car listings in a pull-to-refresh ListView, fetching each page off
 * the UI thread and merging it on the main thread through a Handler. onCreate builds the adapter
 * and starts the first fetch. onActivityCreated then binds the views from the host activity and
 * shows a loading overlay on the first bind only. Pulling down resets page to 1 and replaces cars,
 * while pulling up advances page and appends to cars. The shared state is page, isRefresh and
 * cars, and the adapter reads cars on every redraw.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.Tools;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActivityFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private String TAG = "--ActivityFragment--";
    /**
     * Holds the last reply map from the DAO, read in the handler under the keys status and data.
     */
    HashMap<String, Object> result = new HashMap<String, Object>();
    private ListView listview;
    ArrayList<MyUseCar> cars = new ArrayList<MyUseCar>();
    private PullToRefreshView pullToRefreshView;
    /**
     * Set just before each setData call: true for a pull-down, false for a pull-up.
     */
    boolean isRefresh = false;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    MyAdapter myAdapter;
    /**
     * Makes the loading overlay appear only the first time setControl runs; later calls hide it.
     */
    boolean isFirst = true;

    LinearLayout ll_float;
    LinearLayout ll_bg;
    ImageView loadingImageView;
    AnimationDrawable animationDrawable;
    /**
     * One-based page number sent as the Page parameter: 1 after a refresh, and one higher after
     * each load-more.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment, container, false);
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
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and images are cached both in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        myAdapter = new MyAdapter();
        // The first fetch starts here with page 1 and isRefresh false, so its reply is appended to
        // the empty list.
        setData();
    }

    public void setControl() {
        pullToRefreshView = (PullToRefreshView) getActivity()
                .findViewById(R.id.ptrv_refresh);
        ll_float = (LinearLayout) getActivity().findViewById(
                R.id.ll_float_price);
        ll_bg = (LinearLayout) getActivity().findViewById(R.id.ll_bg_price);
        // Alpha 0 makes the background drawable fully transparent while the layout itself stays
        // visible.
        ll_bg.getBackground().setAlpha(0);

        loadingImageView = (ImageView) getActivity().findViewById(
                R.id.loadingImageView_price);
        animationDrawable = (AnimationDrawable) loadingImageView
                .getBackground();
        if (isFirst) {
            ll_float.setVisibility(View.VISIBLE);
            ll_bg.setVisibility(View.VISIBLE);
            loadingImageView.setVisibility(View.VISIBLE);
            animationDrawable.start();
            isFirst = false;
        } else {
            ll_float.setVisibility(View.GONE);
            ll_bg.setVisibility(View.GONE);
            loadingImageView.setVisibility(View.GONE);
        }
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listview = (ListView) getActivity().findViewById(R.id.listview_price);
        listview.setAdapter(myAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    /**
     * The DAO call runs off the UI thread. The reply is handed to the handler as what 0, with the
     * mode of this call (arg1, 1 = refresh), so list updates happen in handleMessage and a refresh
     * and a load-more running at once keep theirs apart. page is read when the thread runs, not
     * when setData is called.
     */
    public void setData() {
        final int mode = isRefresh ? 1 : 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserCarDao dao = UserCarDao.getInstance();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("SortBy", "3");
                map.put("Page", page + "");
                handler.obtainMessage(0, mode, 0, dao.getUserCar_P(map)).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every reply, whatever its status, stops the animation and hides ll_float, so the
            // overlay is removed even after a network error.
            animationDrawable.stop();
            ll_float.setVisibility(View.GONE);
            switch (msg.what) {

                case 0:
                    result = (HashMap<String, Object>) msg.obj;
                    // A status of -99 shows a toast and 0 updates the list; any other value leaves
                    // cars unchanged.
                    int status = (Integer) result.get("status");
                    switch (status) {
                        case -99:
                            // Once the fragment has left its activity there is no screen for the toast.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "网络异常,请稍候再试",
                                        Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            // A refresh swaps in a new list object; the adapter sees it because it
                            // reads the cars field on each call instead of keeping its own
                            // reference.
                            if (msg.arg1 == 1) {
                                cars = (ArrayList<MyUseCar>) result.get("data");
                            } else {
                                ArrayList<MyUseCar> temp = (ArrayList<MyUseCar>) result
                                        .get("data");
                                // An empty or missing page on load-more leaves the list unchanged,
                                // even though page has already been advanced.
                                if (temp != null && temp.size() != 0) {
                                    cars.addAll(temp);
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The work is deferred 1300 ms on the view's handler, and page is advanced inside the
        // deferred run, so two quick pulls advance it by two.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                page++;
                isRefresh = false;
                setData();
                // The footer is marked complete as soon as the fetch thread starts, not when its
                // reply arrives.
                view.onFooterRefreshComplete();
            }
        }, 1300);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resetting to page 1 with isRefresh true makes the reply replace cars instead of
                // appending to it.
                page = 1;
                isRefresh = true;
                setData();
                view.onHeaderRefreshComplete();
            }
        }, 1300);

    }

    private class MyAdapter extends BaseAdapter {
        /**
         * getActivity() is non-null here because the adapter is built in onCreate, which runs
         * after onAttach.
         */
        private LayoutInflater inflater = getActivity().getLayoutInflater();

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads rows from cars by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when the ListView has none to recycle, and the ViewHolder
            // stored in the tag saves repeated findViewById lookups on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.usercar_main_item, null);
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
            MyUseCar car = cars.get(position);
            holder.tv_carname.setText(car.getInformation());
            // A null or zero mileage shows only the year name; otherwise a mileage of "3.5" with
            // year name Y shows "3.5万公里/Y".
            if (car.getMileage() == null
                    || Double.parseDouble(car.getMileage()) == 0) {
                holder.tv_cardrivermileage.setText(car.getCarYearName());
            } else {
                holder.tv_cardrivermileage.setText(car.getMileage() + "万公里"
                        + "/" + car.getCarYearName());
            }

            // createTime is parsed with the pattern yyyy-MM-dd HH:mm and shown as the distance
            // that Tools computes from that time to now.
            Date time = Tools.StringToDate(car.getCreateTime(),
                    "yyyy-MM-dd HH:mm");
            String timeS = Tools.twoDateDistance(time, new Date());
            holder.tv_posttime.setText(timeS);
            // A price of "12.8" is shown as ￥12.8万.
            holder.tv_carprice.setText("￥" + car.getPrice() + "万");
            // No image is requested for a car without an image URL; otherwise the relative URL is
            // appended to a fixed base address.
            if (car.getCarImageUrl() != null) {
                imageLoader.displayImage("http://media.example"
                        + car.getCarImageUrl(), holder.iv_carphoto, options);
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
