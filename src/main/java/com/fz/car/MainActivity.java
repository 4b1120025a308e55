/*
 * Tabbed main screen that hosts the home, merchant, mine and message screens. At startup it
 * fetches the user's region and the latest app version on background threads. Each thread stores
 * its reply in result or result2 and posts 0 or 1 to the handler. On the main thread, the handler
 * splits the region text into the shared province, city and area values. If the server reports a
 * newer version code, it shows an update dialog that starts DownloadService with the download
 * address. onNewIntent can switch tabs, and back presses use a two-press exit check.
 */
package com.fz.car;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.easemob.chatuidemo.MyApplication;
import com.funlib.utily.Utily;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.WeiZhangDao;
import com.fz.car.entity.VersionInfo;
import com.fz.car.merchant.MerchantMainActivity;
import com.fz.car.service.DownloadService;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends TabActivity {
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static MainActivity _this;
	View chatView, commView, mapView, messageView;
	Intent chatIntent, commIntent, mapIntent, messageIntent;
	TabHost tabHost;
	/**
	 * Written by the region thread and read by the handler for message 0.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Written by the version thread and read by the handler for message 1.
	 */
	HashMap<String, Object> result2 = new HashMap<String, Object>();
	ArrayList<VersionInfo> version=new ArrayList<VersionInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_main_tab);
		// The tab views and intents must exist before addSpec builds the tabs, so setControl and
		// initIntent run first.
		setControl();
		initIntent();
		addSpec();
		getRegion();
		getVersionInfo();
	}

	public void getRegion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// The region ID comes from the user object held by MyApplication.
				map.put("RegionID", ((MyApplication) getApplication()).getUser_2().getRegion());
				result = dao.getRegion(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	public void getVersionInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				result2 = dao.getVersionInfo(map);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	 /** 
     * 版本更新 
     */  
   public void updateAppVersion(){
	   // Only the first entry is used; the handler calls this method only when the list is not
	   // empty.
	   VersionInfo versioninfo=version.get(0);
	   // This local hides the version list field for the rest of the method.
	   String version=versioninfo.getVersion();
	   String versionContent=versioninfo.getDescription();
	   final String appurl=versioninfo.getUrl();
	   
	   // The return value is not used.
	   Utily.getVersionName(MainActivity.this);
	   String codes=Utily.getVersionCode(MainActivity.this);
       // Both values must be plain integer strings. E.g. server 12 against installed 11 shows the
       // dialog; equal or lower codes do nothing.
       if (!TextUtils.isEmpty(version)) {
        int newversion=Integer.parseInt(version);
        int oldversion=Integer.parseInt(codes);
        if(newversion>oldversion){
        	Effectstype effect=Effectstype.Shake;
        	
        	final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		    dialogBuilder.withTitle("版本更新").withTitleColor("#FFFFFF")
		                .withDividerColor("#11000000").withMessage(versionContent)
		                .withMessageColor("#FFFFFF").withIcon(getResources().getDrawable(R.drawable.app_logo))
		                .isCancelableOnTouchOutside(true).withDuration(500).withEffect(effect)
		                .withButton1Text("确定").withButton2Text("取消").isCancelableOnTouchOutside(false)
		                .setButton1Click(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	dialogBuilder.dismiss();
		                    	// Starts the download from the address in the server entry; the
		                    	// cancel button only closes the dialog.
		                    	DownloadService.actionStart(MainActivity.this, appurl);
		                    }
		                })
		                .setButton2Click(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	dialogBuilder.dismiss();
		                    }
		                }).show();
        }
       }
}
	@Override
	protected void onStart() {
		super.onStart();
	}

	int item;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// An "item" extra switches to that tab index, e.g. "2" selects the third tab, the
		// MineActivity tab; with no extra the current tab stays.
		if (getIntent().getStringExtra("item") != null) {
			// The parsed index goes into a local, so the item field does not change.
			int item = Integer.valueOf(getIntent().getStringExtra("item"));
			tabHost.setCurrentTab(item);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resets the back-press check when the user comes back to this screen.
		flag = 1;
	}

	public void setControl() {
		tabHost = getTabHost();
		chatView = LayoutInflater.from(this).inflate(R.layout.main_tab_chat, null);
		commView = LayoutInflater.from(this).inflate(R.layout.main_tab_comm, null);
		mapView = LayoutInflater.from(this).inflate(R.layout.main_tab_map, null);
		messageView = LayoutInflater.from(this).inflate(R.layout.main_tab_message, null);
	}

	/**
	 * The tag names the tab, the inflated view is its indicator, and the intent starts the
	 * activity shown as the tab's content.
	 */
	private TabHost.TabSpec buildTagSpec(String tagName, View view, Intent intent) {
		return tabHost.newTabSpec(tagName).setIndicator(view).setContent(intent);
	}

	private void addSpec() {
		tabHost.addTab(buildTagSpec("tab1", chatView, chatIntent));
		tabHost.addTab(buildTagSpec("tab2", commView, commIntent));
		tabHost.addTab(buildTagSpec("tab3", mapView, mapIntent));
		tabHost.addTab(buildTagSpec("tab4", messageView, messageIntent));
		// Opens on the home tab.
		tabHost.setCurrentTab(0);
	}

	private void initIntent() {
		chatIntent = new Intent(this, HomeActivity.class);
		commIntent = new Intent(this, MerchantMainActivity.class);
		mapIntent = new Intent(this, MineActivity.class);
		messageIntent = new Intent(this, MessageActivity.class);
	}

	long time;
	int flag = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取行政区域
				// Status 0 means success and -99 a network failure; any other code is ignored.
				int status0 = (Integer) result.get("status");
				switch (status0) {
				case 0:
					// The region text is split on spaces, e.g. "A B C" sets province A, city B and
					// area C. Fewer parts leave the later fields unchanged; more than three parts
					// set nothing.
					String[] regionNames = ((String) result.get("msg")).split(" ");
					if (regionNames.length == 1) {
						MyApplication.PROVINCE = regionNames[0];
					}
					if (regionNames.length == 2) {
						MyApplication.PROVINCE = regionNames[0];
						MyApplication.CITY = regionNames[1];
					}
					if (regionNames.length == 3) {
						MyApplication.PROVINCE = regionNames[0];
						MyApplication.CITY = regionNames[1];
						MyApplication.AREA = regionNames[2];
					}
					break;
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				}
				break;
			case 1:
				int status1 = (Integer) result2.get("status");
				switch (status1) {
				case 0:
					// Replaces the version list before updateAppVersion reads its first entry.
					version=(ArrayList<VersionInfo>) result2.get("data");
					if(version!=null&&version.size()>0){
						updateAppVersion();
					}
					break;
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 2000 ms exit; a slower second press restarts the window and shows the
		// warning again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag == 1) {
				time = System.currentTimeMillis();
				flag++;
				ToastUtil.show(getApplicationContext(), "再按一次退出应用");
				return true;
			} else if (flag == 2) {
				if ((System.currentTimeMillis() - time) > 2000) {
					flag = 1;
					time = System.currentTimeMillis();
					flag++;
					ToastUtil.show(getApplicationContext(), "再按一次退出应用");
					return true;
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
