/*
 * Second step of listing a used car: the user fills five photo slots, then submits them with the
 * form fields passed in from the first step. Tapping a slot stores its number in photoIndex and
 * opens a popup to take or pick a picture. The result is decoded, saved as a JPEG under the app's
 * files directory, recorded in fileUrls under that slot, and shown through handler message 0.
 * Submitting copies the five paths in slot order into urls and uploads them on a worker thread.
 * Handler message 1 then reacts to the resultCode that thread stored.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.Http;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectPicPopupWindow;
import com.fz.car.usercenter.entity.CarAttribute;
import com.fz.car.utily.BitmapUtil;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加二手车(第二步)
 *
 */
public class AddUseCarSecondActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "MineActivity-->";
	HashMap<String, Object> result = new HashMap<String, Object>();
	CarAttribute carAttribute = new CarAttribute();
	SelectPicPopupWindow menuWindow; // 自定义的图片选择弹出框
	ImageView iv_car_head, iv_car_left_right, iv_car_behind, iv_car_indoor,
			iv_car_dash;
	TextView tv_title;
	User user;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Worker threads send messages here so view updates run on the thread that built the activity.
	 * Message 0 follows each saved photo and message 1 follows each upload.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				showPhoto();
				break;
			// Re-enables the submit button that onClick disabled before starting the upload.
			case 1:
				Loading.dismiss();
				((TextView) findViewById(R.id.tv_check)).setEnabled(true);
				// The upload thread writes resultCode before it sends message 1, so the value read
				// here belongs to the upload that just finished.
				switch (resultCode) {
				case -99:
					((TextView) findViewById(R.id.tv_check)).setEnabled(true);
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ToastUtil.show(getApplicationContext(), "提交成功!");
					// Also closes the first-step screen through its static reference, so the user
					// does not land back on the filled-in form after a successful submit.
					if(AddUseCarActivity._this != null){
						AddUseCarActivity._this.finish();
					}
					
					finish();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "提交失败!");
					break;
				}
				break;
			}
		}
	};
	DisplayImageOptions options;
	Bitmap bmp;

	/**
	 * Slot 1 to 5 of the last tapped image, or -1 before any tap. It is read again when the
	 * picture result arrives, so the saved file goes into that slot.
	 */
	int photoIndex = -1;
	ArrayList<String> urls = new ArrayList<String>();
	// 按图片位置(1-5)保存的本地图片路径
	HashMap<Integer, String> fileUrls = new HashMap<Integer, String>();
	Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "-------oncreate-------");
		// Caching is off because a photo chosen again for the same slot is saved under the same
		// file name. A cached copy would keep showing the old picture.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).showImageOnFail(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mIntent = getIntent();
		setContentView(R.layout.activity_add_usedcar_second);
		// The user supplies the UserID field sent in postUsecar.
		user = ((MyApplication) getApplication()).getUser_2();
		setControl();
		System.gc();
	}

	public void showPhoto() {
		switch (photoIndex) {
		case 1:
			imageLoader.displayImage("file://" + fileUrls.get(photoIndex),
					iv_car_head, options);
			break;
		case 2:
			imageLoader.displayImage("file://" + fileUrls.get(photoIndex),
					iv_car_left_right, options);
			break;
		case 3:
			imageLoader.displayImage("file://" + fileUrls.get(photoIndex),
					iv_car_behind, options);
			break;
		case 4:
			imageLoader.displayImage("file://" + fileUrls.get(photoIndex),
					iv_car_indoor, options);
			break;
		case 5:
			imageLoader.displayImage("file://" + fileUrls.get(photoIndex),
					iv_car_dash, options);
			break;

		}
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加二手车(第二步)");
		findViewById(R.id.tv_check).setOnClickListener(this);
		iv_car_head = (ImageView) findViewById(R.id.iv_car_head);
		iv_car_head.setOnClickListener(this);

		iv_car_left_right = (ImageView) findViewById(R.id.iv_car_left_right);
		iv_car_left_right.setOnClickListener(this);
		iv_car_behind = (ImageView) findViewById(R.id.iv_car_behind);
		iv_car_behind.setOnClickListener(this);
		iv_car_indoor = (ImageView) findViewById(R.id.iv_car_indoor);
		iv_car_indoor.setOnClickListener(this);
		iv_car_dash = (ImageView) findViewById(R.id.iv_car_dash);
		iv_car_dash.setOnClickListener(this);
	}

	// 为弹出窗口实现监听类
	public void showPop(View v) {
		// Camera uses request code 1 and gallery uses request code 2. onActivityResult branches on
		// these codes while photoIndex still holds the tapped slot.
		menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {

			public void onClick(View v) {
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					// 拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to this fixed path, and case 1 of
					// onActivityResult reads it back from there.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File("/mnt/sdcard/carfriend")));
					startActivityForResult(intent,1);
					break;
				case R.id.btn_pick_photo:
					// 从相册中去获取
					intent = getImageClipIntent();
					startActivityForResult(intent,2);
					break;
				default:
					break;
				}
			}
		});
		// 显示窗口
		menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0); // 设置layout在PopupWindow中显示的位置

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_car_head:

			photoIndex = 1;
			showPop(iv_car_head);
			break;
		case R.id.iv_car_left_right:
			photoIndex = 2;
			showPop(iv_car_left_right);
			break;
		case R.id.iv_car_behind:
			photoIndex = 3;
			showPop(iv_car_behind);
			break;
		case R.id.iv_car_indoor:
			photoIndex = 4;
			showPop(iv_car_indoor);
			break;
		case R.id.iv_car_dash:
			photoIndex = 5;
			showPop(iv_car_dash);
			break;
		case R.id.tv_check:
			// fileUrls keys are only ever slots 1 to 5, so a size of 5 means every slot is filled.
			// The loop then copies paths in slot order, with urls[0] taken from photo1 and urls[4]
			// from photo5.
			if (fileUrls.size()>= 5) {
				urls.clear();
				for (int i = 1; i <= fileUrls.size(); i++) {
					urls.add(fileUrls.get(i));
				}
				((TextView) findViewById(R.id.tv_check)).setEnabled(false);
				postUsecar();
			} else {
				ToastUtil.show(getApplicationContext(), "每个证件图片必传！");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Frees the previous decode before a new bitmap replaces it.
				if (bmp != null) {
					bmp.recycle();
				}

				try {
					// Decodes the picture the camera wrote to the fixed path. saveFile stores it
					// as "photo" plus the slot number, for example photo2.
					bmp = BitmapUtil.getimage("/mnt/sdcard/carfriend");
					saveFile(bmp,"photo" + photoIndex);
				}catch(IOException ie) {
					ie.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
					Log.d("oom-->", e.getMessage());
					e.printStackTrace();
				} catch (NullPointerException npe) {
					ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
					Log.d("null-->", npe.getMessage());
					npe.printStackTrace();
				}
				break;
			}
			return;
		case 2:
			if (resultCode == RESULT_OK) {
				// Gallery decoding runs off the main thread. saveFile then uses the handler to
				// show the picture on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Uri originalUri = data.getData(); // 获得原始图片的地址
						if(bmp !=null){
							bmp.recycle();
						}
						 
						if (originalUri != null) {
						 
							try {
								bmp = BitmapUtil.getimage(
										BitmapUtil.getRealPathFromURI(getApplicationContext(), originalUri)
										);
							} catch (OutOfMemoryError e) {
								ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
								Log.d("oom-->", e.getMessage());
								e.printStackTrace();
							} catch (NullPointerException npe) {
								ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
								Log.d("null-->", npe.getMessage());
								npe.printStackTrace();
							}
						} else {
							try {
								bmp =BitmapUtil.comp( (Bitmap) data
										.getParcelableExtra("data"));
								
							} catch (OutOfMemoryError e) {
								ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
								Log.d("oom-->", e.getMessage());
								e.printStackTrace();
							} catch (NullPointerException npe) {
								ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
								Log.d("null-->", npe.getMessage());
								npe.printStackTrace();
							}
						}
						// Nothing is saved or recorded when both decoding paths failed, so the
						// slot keeps its earlier picture, if any.
						if (bmp != null) {
							try {
								saveFile(bmp, "photo" + photoIndex);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests any image type. The "return-data" extra asks the picker to also return the bitmap
	 * in the "data" extra, which onActivityResult uses when no URI comes back.
	 */
	public static Intent getImageClipIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", true);

		return intent;
	}

	/**
	 * Writes the bitmap as a quality-50 JPEG to filesDir/fileName, overwriting any earlier photo
	 * for that slot. It then recycles and clears the shared bmp field, which callers pass in as
	 * bm, so that bitmap must not be used afterwards. The path goes into fileUrls under the
	 * current photoIndex before message 0 triggers showPhoto.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File myCaptureFile = new File(getApplicationContext().getFilesDir()
				+ "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		bos.flush();
		bos.close();
		bmp.recycle();
		bmp = null;
		fileUrls.put(photoIndex, getApplicationContext().getFilesDir() + "/"
				+ fileName);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Holds -1 until the first upload finishes. Afterwards it holds the code returned by
	 * Http.postFileList, which handler case 1 interprets.
	 */
	int resultCode = -1;

	/**
	 * Shows a blocking progress dialog, then builds the form on a worker thread. The form uses the
	 * first step's intent extras plus the user ID. urls must be rebuilt by onClick before this
	 * runs.
	 */
	public void postUsecar() {
		Loading.showLoading(this, true, 2);
		Loading.progressDialog.setMessage("正在提交...");
		Loading.progressDialog.setMessageColor(getResources().getColor(R.color.white));
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("CarBrandID", mIntent.getStringExtra("CarBrandID"));//品牌id
				map.put("CarTypeID", mIntent.getStringExtra("CarTypeID"));//车型id
				map.put("BuyCarDate", mIntent.getStringExtra("BuyCarDate"));//购车日期
				map.put("CarVersion", mIntent.getStringExtra("CarVersion"));//车型版本
				map.put("CarYear", mIntent.getStringExtra("CarYear"));//年款
				map.put("CarLevel", mIntent.getStringExtra("CarLevel"));//车辆级别
				map.put("CarModel", mIntent.getStringExtra("CarModel"));//车型
				map.put("CarDischarge", mIntent.getStringExtra("CarDischarge"));//排量
				map.put("CarRegion", mIntent.getStringExtra("CarRegion"));//车身结构
				map.put("CarName", mIntent.getStringExtra("CarName"));//汽车名称
				map.put("CarStyle", mIntent.getStringExtra("CarStyle"));//车辆款式
				map.put("CarColor", mIntent.getStringExtra("CarColor"));//车辆颜色
				map.put("BuyCarDate", mIntent.getStringExtra("BuyCarDate"));
				map.put("Price", mIntent.getStringExtra("Price"));//售价
				map.put("BuyCarPrice", mIntent.getStringExtra("BuyCarPrice"));//购车价格(花费多少钱购车)
				map.put("UserID", String.valueOf(user.getUserID()));//用户id
				map.put("Grade", mIntent.getStringExtra("Grade"));//新旧程度(分级别)
				map.put("ContactsName", mIntent.getStringExtra("ContactsName"));//联系人
				map.put("Abstract", mIntent.getStringExtra("Abstract"));//摘要
				map.put("ContactsMobile", mIntent.getStringExtra("ContactsMobile"));//联系电话
				// Sends the photo paths collected in urls together with the form map. The returned
				// code is stored before message 1 so the handler can read it.
				resultCode = Http.postFileList(
						"http://api.carapp.example/car/car.ashx?action=addusedcar",
						urls, map);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
