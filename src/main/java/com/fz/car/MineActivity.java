/*
 * Runs the user-center screen: it shows the signed-in user's name, coin total and avatar, opens a
 * feature screen for each menu row, and lets the user replace the avatar. An avatar change starts
 * in itemsOnClick with a camera or crop-picker request; onActivityResult decodes the result into
 * bmp, saveFile writes it as ic1 in the app files directory, setPhoto reloads that file into the
 * view, and postPhoto uploads it on a background thread. The upload outcome passes through
 * result_post to the handler, which shows a toast. The user is read from MyApplication in onCreate
 * and read again in onRestart so the coin total stays current.
 */
package com.fz.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.dao.Http;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectPicPopupWindow;
import com.fz.car.usercenter.MyBuyLogActivity;
import com.fz.car.usercenter.MyCarServiceActivity;
import com.fz.car.usercenter.MyFinanceLoanActivity;
import com.fz.car.usercenter.MyInsuranceOrderActivity;
import com.fz.car.usercenter.MyPointsActivity;
import com.fz.car.usercenter.MyUseCarActivity;
import com.fz.car.usercenter.SettingActivity;
import com.fz.car.utily.BitmapUtil;
import com.fz.car.utily.ToastUtil;
import com.fz.car.weizhang.WeiZhangMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MineActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "MineActivity-->";
	private TextView tv_title;
	private ImageView user_photo;
	private TextView userid, userpoints;
	private ImageView iv_back;

	/**
	 * Created again on every avatar tap; itemsOnClick dismisses whichever instance is current.
	 */
	SelectPicPopupWindow menuWindow;

	User user;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the most recently decoded avatar bitmap, which is recycled before a new one replaces
	 * it; saveFile recycles it and sets it back to null once it is written.
	 */
	Bitmap bmp = null;
	/**
	 * Time of the first back press, which onKeyDown compares against.
	 */
	long time;
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "-------oncreate-------");
		// The user must be set before setControl, which fills the header from it.
		user=((MyApplication) getApplication()).getUser_2();
		setContentView(R.layout.activity_user_center);
		setControl();

		System.gc();
	}

	public void setControl() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("个人中心");

		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setVisibility(View.GONE);

		user_photo = (ImageView) this.findViewById(R.id.user_photo);
		user_photo.setOnClickListener(this);

		userid = (TextView) this.findViewById(R.id.user_id);
		userpoints = (TextView) this.findViewById(R.id.user_points);

		this.findViewById(R.id.ll_myweizhang).setOnClickListener(this);
		this.findViewById(R.id.ll_mybaodan).setOnClickListener(this);
		this.findViewById(R.id.ll_mychewu).setOnClickListener(this);
		this.findViewById(R.id.ll_myorder).setOnClickListener(this);
		this.findViewById(R.id.ll_myfinance).setOnClickListener(this);
		this.findViewById(R.id.ll_myusecar).setOnClickListener(this);
		this.findViewById(R.id.ll_myfriend).setOnClickListener(this);
		this.findViewById(R.id.ll_setting).setOnClickListener(this);
		this.findViewById(R.id.ll_mybuylog).setOnClickListener(this);
		this.findViewById(R.id.ll_mypoints).setOnClickListener(this);
		// With no user, the name, coin line and avatar keep their layout defaults.
		if (user != null) {
			// A null or empty nickname falls back to the user name.
			if (user.getNickName()!=null && !user.getNickName().equals("")) {
				userid.setText(user.getNickName());
			} else {
				userid.setText(user.getUserName());
			}

			// The prefix before the number is 9 characters long, so the span from index 9 to the
			// end colours only the number: an integral of 25 gives an 11-character string whose
			// last two characters turn red.
			String points = "您目前的车币总数为" + user.getIntegral();
			if (user.getIntegral() != 0) {
				SpannableStringBuilder style = new SpannableStringBuilder(points);
				style.setSpan(new ForegroundColorSpan(Color.RED), 9,
						points.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				userpoints.setText(style);
			} else {
				userpoints.setText("亲,你还没有车币哦!");
			}

			// Images are cached in memory and on disc here; on a failed load or an empty URI the
			// placeholder avatar is shown.
			if (user.getUserPhoto() != null) {
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnFail(R.drawable.mini_avatar_shadow)
						.showImageForEmptyUri(R.drawable.mini_avatar_shadow)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				imageLoader.displayImage("http://manage.example" + user.getUserPhoto(),
						user_photo, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
														  Bitmap loadedImage) {
								// The loaded image is replaced by an 80x80 framed version from
								// BitmapUtil.
								user_photo.setImageBitmap(BitmapUtil
										.createFramedPhoto(80, 80, loadedImage, 10));
							}
						});
			}
		}

	}



	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen resets the back-press sequence, so the next back press shows
		// the prompt again instead of exiting.
		backPressStep=1;
		user=((MyApplication) getApplication()).getUser_2();

		String points = "您目前的车币总数为" + user.getIntegral();

		if (user.getIntegral() != 0) {
			SpannableStringBuilder style = new SpannableStringBuilder(points);
			style.setSpan(new ForegroundColorSpan(Color.RED), 9,
					points.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			userpoints.setText(style);
		} else {
			userpoints.setText("亲,你还没有车币哦!");
		}
	}

	@Override
	public void onClick(View v) {
		// Entries that only show a toast, and the avatar entry, leave intent null, so nothing is
		// started after the switch.
		Intent intent = null;
		switch (v.getId()) {
		// The popup's buttons are handled by itemsOnClick, not by this method.
		case R.id.user_photo:
			menuWindow = new SelectPicPopupWindow(MineActivity.this,
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					MineActivity.this.findViewById(R.id.user_photo),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.ll_myweizhang:
			intent = new Intent(this, WeiZhangMainActivity.class);
			break;
		case R.id.ll_mybaodan:
			intent = new Intent(this, MyInsuranceOrderActivity.class);
			break;
		case R.id.ll_mychewu:
			intent = new Intent(this, MyCarServiceActivity.class);
			break;
		case R.id.ll_myorder:
			ToastUtil.show(this, "此功能暂未开放!");
			break;
		case R.id.ll_myfinance:
			intent = new Intent(this, MyFinanceLoanActivity.class);
			break;
		case R.id.ll_myusecar:
			intent = new Intent(this, MyUseCarActivity.class);
			break;
		case R.id.ll_mybuylog:
			intent = new Intent(this, MyBuyLogActivity.class);
			break;
		case R.id.ll_myfriend:
			ToastUtil.show(this, "此功能暂未开放!");
			break;
		case R.id.ll_mypoints:
			intent = new Intent(this, MyPointsActivity.class);
			break;
		case R.id.ll_setting:
			intent = new Intent(this, SettingActivity.class);
			break;

		default:
			break;
		}
		if (intent != null)
			startActivity(intent);
	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed first, whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_pick_photo:
					Intent intent =getImageClipIntent();
					// Request code 1 is the picker branch of onActivityResult.
					startActivityForResult(intent, 1);
					break;
				case R.id.btn_take_photo:// 拍照
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to this fixed path, and the request-code-0
					// branch of onActivityResult decodes it from the same path.
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File("/mnt/sdcard/ic1")));
					startActivityForResult(cameraintent, 0);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Asks for a single openable image with crop extras: a 1:1 aspect ratio, 150x150 output, and
	 * return-data set so the cropped bitmap can come back in the "data" extra instead of a URI.
	 */
	public static Intent getImageClipIntent() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					// The previous bitmap is recycled before bmp is reassigned.
					if(bmp!=null){
						bmp.recycle();
					}
					try {
						// Each branch runs the same order: decode, save to ic1, show the saved
						// file, then upload it. postPhoto reads the ic1 file, so saveFile must
						// come first.
						bmp = BitmapUtil.getimage("/mnt/sdcard/ic1");
						saveFile(bmp, "ic1");
						setPhoto();
						postPhoto();
					} catch (IOException e2) {
						e2.printStackTrace();
					} catch (OutOfMemoryError e3) {
						ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
						e3.printStackTrace();
					} catch (NullPointerException e4) {
						ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
						e4.printStackTrace();
					}
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					if(bmp!=null){
						bmp.recycle();
					}
					// A picker may return a content URI or only the bitmap in the "data" extra;
					// the URI is resolved to a file path, otherwise the extra is compressed
					// through BitmapUtil.comp.
					Uri originalUri = data.getData();
					if(originalUri!=null){
						try {
							bmp= BitmapUtil.getimage(BitmapUtil.getRealPathFromURI(getApplicationContext(), originalUri));
							saveFile(bmp, "ic1");
							setPhoto();
							postPhoto();
							
						} catch (IOException e) {
							e.printStackTrace();
						}catch (NullPointerException e2) {
							ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
							e2.printStackTrace();
						}
						catch (OutOfMemoryError e3) {
							ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
							e3.printStackTrace();
						}
					}else{
						try {
							bmp = BitmapUtil.comp((Bitmap) data.getParcelableExtra("data"));
							saveFile(bmp, "ic1");
							setPhoto();
							postPhoto();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e3) {
							ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
							e3.printStackTrace();
						} catch (NullPointerException e4) {
							ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
							e4.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Written by the upload thread and read by the handler after message 0; 0 means success and
	 * any other value is reported as a failure.
	 */
	int result_post=-1;
	/**
	 * Created on the main thread, so the toasts for the upload result are shown there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					switch (result_post) {
						case 0:
							ToastUtil.show(getApplicationContext(), "上传成功!");
							break;
						default:
							ToastUtil.show(getApplicationContext(), "上传失败!");
							break;
					}
					break;

				default:
					break;
			}
		};
	};
	public void postPhoto() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String,String>();
				// Sends the user's ID as a form field with the image file saved under the app
				// files directory as ic1.
				map.put("UserID", String.valueOf(user.getUserID()));
				result_post=Http.postFileImage("http://api.example/"
						+ "user/passport.ashx?action=updateuserphoto",
						getApplicationContext().getFilesDir() + "/" + "ic1", map);
				// Message 0 is posted only after result_post has been set, so the handler reads
				// the finished result.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}



	private Bitmap setBitmap(Bitmap pic) {
		int bWidth;
		int bHeight;
		int d = 100;
		int dx;
		bWidth = pic.getWidth();
		bHeight = pic.getHeight();
		if (bWidth > bHeight) {
			Bitmap newpic = Bitmap.createScaledBitmap(pic, bWidth * d / bHeight,
					d, true);
			dx = (newpic.getWidth() - d) / 2;
			return Bitmap.createBitmap(newpic, dx, 0, d, d);
		} else {
			Bitmap newpic = Bitmap.createScaledBitmap(pic, d, bHeight * d
					/ bWidth, true);
			dx = (newpic.getHeight() - d) / 2;
			return Bitmap.createBitmap(newpic, 0, dx, d, d);
		}
	}

	/**
	 * The stream compresses bm as JPEG at quality 50 into the app files directory under fileName,
	 * replacing any earlier file.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File myCaptureFile = new File(getApplicationContext().getFilesDir()
				+ "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
				myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		bos.flush();
		bos.close();
		// The field bmp is recycled, not the parameter; every caller passes bmp, so after this
		// call the decoded image is gone and setPhoto reloads it from the file.
		bmp.recycle();
		bmp=null;
	}

	private void setPhoto() {
		// Caching is off so a new save under the same ic1 name is loaded from the file instead of
		// an older cached image.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow)
				.showImageForEmptyUri(R.drawable.mini_avatar_shadow)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage("file://"+getApplicationContext().getFilesDir()+"/ic1", user_photo, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				user_photo.setImageBitmap(BitmapUtil
						.createFramedPhoto(80, 80, loadedImage, 10));
			}
		});

	}


	/**
	 * 1 means no pending back press; 2 means one press has been recorded at time.
	 */
	int backPressStep = 1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the first press the key is consumed and a prompt is shown.
			if (backPressStep == 1) {
				time = System.currentTimeMillis();
				backPressStep++;
				ToastUtil.show(getApplicationContext(), "再按一次退出应用");
				return true;
			} else if (backPressStep == 2) {
				// A second press more than 2000 ms after the first restarts the window: with time
				// at 1000 and a press at 3500, time becomes 3500 and the step stays at 2, so a
				// third press before 5500 exits.
				if (System.currentTimeMillis() - time > 2000) {
					backPressStep = 1;
					time = System.currentTimeMillis();
					backPressStep++;
					ToastUtil.show(getApplicationContext(), "再按一次退出应用");
					return true;
				} else {
					// finish() is called, and the event still goes to the superclass below.
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
