/*
 * Shows the basic record of one used car in three collapsible text sections above an image
 * carousel that holds three images per page. Once the host activity exists, setControl looks up
 * the views in the activity and sizes the carousel, then setBasicData fetches the record for
 * MyUsedCarDeatilActivity.CarID on a background thread, stores the reply in the shared result map
 * and posts message 0. On the main thread the handler checks the status, copies the lists out of
 * the parsed CarBasicMsg, fills the text views through setView and attaches AdvertImageAdapter.
 * With more than one page, a second thread posts message 10 every 3.5 seconds to advance the
 * carousel until onDestroy clears isFlowViewRun, and tapping an image opens GalleryUrlActivity at
 * that image's index in the flat list.
 */
package com.fz.car.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.funlib.utily.Utily;
import com.fz.car.R;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usedcar.GalleryUrlActivity;
import com.fz.car.usedcar.entity.CarBasicMsg;
import com.fz.car.utily.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * Acts as the click listener for the three section headers that setControl registers, and onClick
 * tells them apart by view id.
 */
public class MyUsedCarBasicMsgFragment extends Fragment implements View.OnClickListener {

	public ScrollView scrollview;
	/**
	 * The three bodies that onClick shows and hides like an accordion, plus the carousel row whose
	 * height and margins setControl sets.
	 */
	LinearLayout ll_car_dengji_mgs,ll_car_shouxu_mgs,ll_car_gongkuang_msg,ll_viewflow;
	
	/**
	 * 车辆登记信息
	 */
	TextView tv_Information,tv_Mileage,tv_Address,tv_DeliveryDate,tv_RegisterDate,tv_UseNature,tv_UserNature;
	TextView tv_Warranty,tv_AuthorisationDate,tv_CommercialInsurance,tv_CompulsoryInsuranceDate;
	TextView tv_IsNew,tv_MaintenanceLog,tv_TravelTaxDate,tv_StandardConfiguration,tv_PersonalizedConfiguration;
	TextView tv_FuelType,tv_EngineNumber,tv_VINCode,tv_LicensePlate,tv_CarColor;
	
	/**
	 * 车辆手续情况
	 */
	TextView tv_IsRefit,tv_Registration,tv_Running,tv_OriginalInvoice,tv_PurchaseTax;
	TextView tv_CarKeys,tv_Instructions,tv_FormalitiesFees,tv_AddThat;
	
	/**
	 * 车辆工况信息
	 */
	TextView tv_StarterSystem,tv_VehicleLamp,tv_Engine,tv_ToolState;
	TextView tv_Transmission,tv_SpareTireState,tv_ShockAbsorber,tv_DoorHandle;
	TextView tv_Chassis,tv_CarKeysT,tv_Brake,tv_ExhaustSystem;
	TextView tv_ElectricalSystem,tv_VehicleSupplement;
	
	/**
	 * 车辆广告信息
	 */
	ViewFlow vf_advert;
	CircleFlowIndicator vf_incdr;

	/**
	 * The fetch thread writes this map and the handler reads it for message 0. It carries "status"
	 * as an Integer and, when the status is 0, "data" as a CarBasicMsg. Posting the message only
	 * after the assignment keeps the write ahead of the read.
	 */
	HashMap<String,Object> result=new HashMap<String, Object>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;//映像显示的相关配置
	/**
	 * Both this field and the three lists below are replaced by the handler when a successful
	 * reply arrives.
	 */
	CarBasicMsg carBasicMsg = new CarBasicMsg();// 存放解析出来的数据
	ArrayList<CarBasicMsg.UseCar> usercars = new ArrayList<CarBasicMsg.UseCar>();
	/**
	 * The adapter and the tick case of the handler both read this list, and both derive the page
	 * count from it as the size divided by 3, rounded up.
	 */
	ArrayList<CarBasicMsg.CarImage> advertImages = new ArrayList<CarBasicMsg.CarImage>();
	/**
	 * setView reads only the first entry of this list.
	 */
	ArrayList<CarBasicMsg.UseCarBasic> carbasic=new ArrayList<CarBasicMsg.UseCarBasic>();
	/**
	 * Marked volatile because onDestroy clears it on the main thread while the carousel thread
	 * reads it in its loop.
	 */
	volatile boolean isFlowViewRun = false;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so both
	 * messages run where views may be touched. Message 0 means the fetch finished, and message 10
	 * is one carousel tick.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // basic data loaded
				if (getActivity() == null) break; // the screen was left before the reply
				// Status -99 shows a network-error toast, 1 shows a load-failure toast, and 0
				// fills the screen. Any other value does nothing.
				int status=(Integer)result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					ToastUtil.show(getActivity(), "获取数据失败!");
					break;
				case 0:
					carBasicMsg=(CarBasicMsg)result.get("data");
					if(carBasicMsg!=null){
						// These casts assume the getters return ArrayList instances.
						usercars=(ArrayList<CarBasicMsg.UseCar>)carBasicMsg.getUsedCar();
						advertImages=(ArrayList<CarBasicMsg.CarImage>)carBasicMsg.getUsedCarImage();
						carbasic=(ArrayList<CarBasicMsg.UseCarBasic>)carBasicMsg.getUsedCarBasic();
						// Runs before the adapter is attached and needs carbasic to hold at least
						// one entry.
						setView();
						if (advertImages != null && advertImages.size() > 0) {
							AdvertImageAdapter advertImageAdapter = new AdvertImageAdapter(
									getActivity());
							vf_advert.setAdapter(advertImageAdapter);

							// True only when there is more than one page. With 3 images the ratio
							// is exactly 1.0, so the indicator stays hidden and nothing scrolls.
							// With 4 images it is 1.33, which gives two pages, the indicator and
							// auto-scroll.
							if (advertImages.size() / 3.0 > 1) {
								vf_advert.setFlowIndicator(vf_incdr);
								vf_incdr.setVisibility(View.VISIBLE);
								initFlowView();
							} else {
								vf_incdr.setVisibility(View.GONE);
							}

					
						}
					}
					break;
				}
				break;

			case 10: // auto-scroll tick
				// Advances one page and wraps to the first. With 7 images m is 1, so there are 3
				// pages and page 2 moves to (2+1)%3 = 0. Ticks only start when there are at least
				// 4 images, which means at least two pages, so the divisor is never zero.
				int curPos = vf_advert.getSelectedItemPosition();
				int m = advertImages.size() % 3;
				if (m == 0) {
					vf_advert.setSelection((curPos + 1)
							% (advertImages.size() / 3));
				} else {
					vf_advert.setSelection((curPos + 1)
							% (advertImages.size() / 3 + 1));
				}
				break;
		}
	}

		};
	/**
	 * Posts message 10 every 3.5 seconds to drive the carousel, until onDestroy clears the flag. The
	 * flag is set inside the new thread, so a later call returns early only once the first loop is
	 * already running.
	 */
	private void initFlowView() {
		// The check and the set of isFlowViewRun both happen on the new thread, not at the call.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!isFlowViewRun) {
					isFlowViewRun = true;
					boolean isRun = true;
					// isRun never changes inside this loop, so it ends only when onDestroy sets
					// isFlowViewRun to false.
					while (isRun && isFlowViewRun) {
						try {
							// An interrupt is only printed. The loop goes on and still posts the
							// tick.
							Thread.sleep(3500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Each tick is handled on the handler's thread, where vf_advert is read
						// and moved.
						handler.sendEmptyMessage(10);
					}
				}
			}
		}).start();
	}

	/**
	 * Returns the height of the default display in pixels and ignores the width. setControl uses
	 * this value to size the carousel row.
	 */
	public int countDisplay() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		return screenHeight;
	}

	public void setControl() {
		// Every lookup in this method goes through the activity, so it needs the fragment's view
		// to be in the activity's hierarchy already, which is the case by onActivityCreated.
		scrollview=(ScrollView)getActivity().findViewById(R.id.scrollview);
		/**
		 * 广告轮播
		 */
		ll_viewflow=(LinearLayout)getActivity().findViewById(R.id.ll_viewflow);
		// The carousel row gets a quarter of the screen height, so a 1920-pixel screen gives a
		// 480-pixel row, with a 10dp margin on each side.
		int height = countDisplay();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height / 4);
		// Utily.init is called before dip2px is used.
		Utily.init(getActivity());
		int margin = Utily.dip2px(getActivity(), 10);
		params.setMargins(margin, margin, margin, margin);
		ll_viewflow.setLayoutParams(params);
		vf_advert = (ViewFlow) getActivity().findViewById(R.id.vf_home);
		vf_incdr = (CircleFlowIndicator) getActivity().findViewById(
				R.id.vf_ind_home);
		
		/**
		 * 车辆登记
		 */
		getActivity().findViewById(R.id.ll_car_dengji).setOnClickListener(this);
		getActivity().findViewById(R.id.ll_car_shouxu).setOnClickListener(this);
		getActivity().findViewById(R.id.ll_car_gongkuang).setOnClickListener(this);
		ll_car_dengji_mgs=(LinearLayout)getActivity().findViewById(R.id.ll_car_dengji_mgs);
		ll_car_shouxu_mgs=(LinearLayout)getActivity().findViewById(R.id.ll_car_shouxu_mgs);
		ll_car_gongkuang_msg=(LinearLayout)getActivity().findViewById(R.id.ll_car_gongkuang_msg);
		
		// Every view looked up from here on is written by setView, which therefore must run after
		// this method.
		tv_Information=(TextView)getActivity().findViewById(R.id.tv_Information);
		tv_Mileage=(TextView)getActivity().findViewById(R.id.tv_Mileage);
		tv_Address=(TextView)getActivity().findViewById(R.id.tv_Address);
		tv_DeliveryDate=(TextView)getActivity().findViewById(R.id.tv_DeliveryDate);
		tv_RegisterDate=(TextView)getActivity().findViewById(R.id.tv_RegisterDate);
		tv_UseNature=(TextView)getActivity().findViewById(R.id.tv_UseNature);
		tv_UserNature=(TextView)getActivity().findViewById(R.id.tv_UserNature);
		tv_Warranty=(TextView)getActivity().findViewById(R.id.tv_Warranty);
		tv_AuthorisationDate=(TextView)getActivity().findViewById(R.id.tv_AuthorisationDate);
		tv_CommercialInsurance=(TextView)getActivity().findViewById(R.id.tv_CommercialInsurance);
		tv_CompulsoryInsuranceDate=(TextView)getActivity().findViewById(R.id.tv_CompulsoryInsuranceDate);
		tv_IsNew=(TextView)getActivity().findViewById(R.id.tv_IsNew);
		tv_MaintenanceLog=(TextView)getActivity().findViewById(R.id.tv_MaintenanceLog);
		tv_TravelTaxDate=(TextView)getActivity().findViewById(R.id.tv_TravelTaxDate);
		tv_StandardConfiguration=(TextView)getActivity().findViewById(R.id.tv_StandardConfiguration);
		tv_PersonalizedConfiguration=(TextView)getActivity().findViewById(R.id.tv_PersonalizedConfiguration);
		tv_FuelType=(TextView)getActivity().findViewById(R.id.tv_FuelType);
		tv_EngineNumber=(TextView)getActivity().findViewById(R.id.tv_EngineNumber);
		tv_VINCode=(TextView)getActivity().findViewById(R.id.tv_VINCode);
		tv_LicensePlate=(TextView)getActivity().findViewById(R.id.tv_LicensePlate);
		tv_CarColor=(TextView)getActivity().findViewById(R.id.tv_CarColor);
		
		tv_IsRefit=(TextView)getActivity().findViewById(R.id.tv_IsRefit);
		tv_Registration=(TextView)getActivity().findViewById(R.id.tv_Registration);
		tv_Running=(TextView)getActivity().findViewById(R.id.tv_Running);
		tv_OriginalInvoice=(TextView)getActivity().findViewById(R.id.tv_OriginalInvoice);
		tv_PurchaseTax=(TextView)getActivity().findViewById(R.id.tv_PurchaseTax);
		tv_CarKeys=(TextView)getActivity().findViewById(R.id.tv_CarKeys);
		tv_Instructions=(TextView)getActivity().findViewById(R.id.tv_Instructions);
		tv_FormalitiesFees=(TextView)getActivity().findViewById(R.id.tv_FormalitiesFees);
		tv_AddThat=(TextView)getActivity().findViewById(R.id.tv_AddThat);
		
		tv_StarterSystem=(TextView)getActivity().findViewById(R.id.tv_StarterSystem);
		tv_VehicleLamp=(TextView)getActivity().findViewById(R.id.tv_VehicleLamp);
		tv_Engine=(TextView)getActivity().findViewById(R.id.tv_Engine);
		tv_ToolState=(TextView)getActivity().findViewById(R.id.tv_ToolState);
		tv_Transmission=(TextView)getActivity().findViewById(R.id.tv_Transmission);
		tv_SpareTireState=(TextView)getActivity().findViewById(R.id.tv_SpareTireState);
		tv_ShockAbsorber=(TextView)getActivity().findViewById(R.id.tv_ShockAbsorber);
		tv_DoorHandle=(TextView)getActivity().findViewById(R.id.tv_DoorHandle);
		tv_Chassis=(TextView)getActivity().findViewById(R.id.tv_Chassis);
		tv_CarKeysT=(TextView)getActivity().findViewById(R.id.tv_CarKeysT);
		tv_Brake=(TextView)getActivity().findViewById(R.id.tv_Brake);
		tv_ExhaustSystem=(TextView)getActivity().findViewById(R.id.tv_ExhaustSystem);
		tv_ElectricalSystem=(TextView)getActivity().findViewById(R.id.tv_ElectricalSystem);
		tv_VehicleSupplement=(TextView)getActivity().findViewById(R.id.tv_VehicleSupplement);
	}
	
	/**
	 * Copies each field of the first UseCarBasic into its text view. It must run on the main
	 * thread after setControl, and it throws IndexOutOfBoundsException if carbasic is empty.
	 */
	public void setView(){
		tv_Information.setText(carbasic.get(0).getInformation());
		// Only the mileage gets a unit, kilometres, appended to its text.
		tv_Mileage.setText(carbasic.get(0).getMileage()+"公里");
		tv_Address.setText(carbasic.get(0).getAddress());
		tv_DeliveryDate.setText(carbasic.get(0).getDeliveryDate());
		tv_RegisterDate.setText(carbasic.get(0).getRegisterDate());
		tv_UseNature.setText(carbasic.get(0).getUseNature());
		tv_UserNature.setText(carbasic.get(0).getUserNature());
		tv_Warranty.setText(carbasic.get(0).getWarranty());
		tv_AuthorisationDate.setText(carbasic.get(0).getAuthorisationDate());
		tv_CommercialInsurance.setText(carbasic.get(0).getCommercialInsurance());
		tv_CompulsoryInsuranceDate.setText(carbasic.get(0).getCompulsoryInsuranceDate());
		tv_IsNew.setText(carbasic.get(0).getIsNew());
		tv_MaintenanceLog.setText(carbasic.get(0).getMaintenanceLog());
		tv_TravelTaxDate.setText(carbasic.get(0).getTravelTaxDate());
		tv_StandardConfiguration.setText(carbasic.get(0).getStandardConfiguration());
		tv_PersonalizedConfiguration.setText(carbasic.get(0).getPersonalizedConfiguration());
		tv_FuelType.setText(carbasic.get(0).getFuelType());
		tv_EngineNumber.setText(carbasic.get(0).getEngineNumber());
		tv_VINCode.setText(carbasic.get(0).getVINCode());
		tv_LicensePlate.setText(carbasic.get(0).getLicensePlate());
		tv_CarColor.setText(carbasic.get(0).getCarColor());
		tv_IsRefit.setText(carbasic.get(0).getIsRefit());
		tv_Registration.setText(carbasic.get(0).getRegistration());
		tv_Running.setText(carbasic.get(0).getRunning());
		tv_OriginalInvoice.setText(carbasic.get(0).getOriginalInvoice());
		tv_PurchaseTax.setText(carbasic.get(0).getPurchaseTax());
		tv_CarKeys.setText(carbasic.get(0).getCarKeys());
		tv_Instructions.setText(carbasic.get(0).getInstructions());
		tv_FormalitiesFees.setText(carbasic.get(0).getFormalitiesFees());
		tv_AddThat.setText(carbasic.get(0).getAddThat());
		tv_StarterSystem.setText(carbasic.get(0).getStarterSystem());
		tv_VehicleLamp.setText(carbasic.get(0).getVehicleLamp());
		tv_Engine.setText(carbasic.get(0).getEngine());
		tv_ToolState.setText(carbasic.get(0).getToolState());
		tv_Transmission.setText(carbasic.get(0).getTransmission());
		tv_SpareTireState.setText(carbasic.get(0).getSpareTireState());
		tv_ShockAbsorber.setText(carbasic.get(0).getShockAbsorber());
		tv_DoorHandle.setText(carbasic.get(0).getDoorHandle());
		tv_Chassis.setText(carbasic.get(0).getChassis());
		tv_CarKeysT.setText(carbasic.get(0).getCarKeysT());
		tv_Brake.setText(carbasic.get(0).getBrake());
		tv_ExhaustSystem.setText(carbasic.get(0).getExhaustSystem());
		tv_ElectricalSystem.setText(carbasic.get(0).getElectricalSystem());
		tv_VehicleSupplement.setText(carbasic.get(0).getVehicleSupplement());
	}

	/**
	 * Runs the request off the main thread and reads MyUsedCarDeatilActivity.CarID when the thread
	 * starts, so that id must be set before this call.
	 */
	public void setBasicData(){
		new Thread(new Runnable(){
			public void run() {
				UserCarDao dao = UserCarDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("CarID", MyUsedCarDeatilActivity.CarID);
				result = dao.getCarBasic(map);
				// The empty message carries no data. The handler reads everything from the result
				// field set on the line above.
				handler.sendEmptyMessage(0);
			};
		}).start();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.myusedcar_basicmsg_fragment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setControl has to come first so the views exist before the fetch can reach setView
		// through the handler.
		setControl();
		setBasicData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		// Clearing the flag lets the carousel loop finish after its current sleep, so it stops
		// posting ticks.
		super.onDestroy();
		// ends the carousel thread of initFlowView
		isFlowViewRun = false;
	}

	/**
	 * onCreate runs before onActivityCreated, so options is built before any image load can use
	 * it. Images are cached in memory and on disc and decoded as RGB_565, which takes 2 bytes per
	 * pixel instead of 4.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型RGB_565
				.build(); // 构建完成
	}

	/**
	 * Works as an accordion. Tapping a header whose body is open closes all three bodies and shows
	 * all three arrow views. Otherwise it opens only that body and hides only its own arrow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_car_dengji:
			// isShown is true only if the body and all of its ancestors are visible.
			if (ll_car_dengji_mgs.isShown()) {
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				// INVISIBLE, unlike GONE, keeps the arrow's space in the header layout.
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.INVISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.VISIBLE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			}
			break;
			
		case R.id.ll_car_shouxu:
			if (ll_car_shouxu_mgs.isShown()) {
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.INVISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.VISIBLE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			}
			break;
			
		case R.id.ll_car_gongkuang:
			if (ll_car_gongkuang_msg.isShown()) {
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				getActivity().findViewById(R.id.iv_dengji).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_shouxu).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.iv_gongkuang).setVisibility(View.INVISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 广告适配器
	 */
	private class AdvertImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public AdvertImageAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		/**
		 * Rounds the image count up to whole pages of three. For example, 6 images give 2 pages, 7
		 * give 3, and a null list gives 0.
		 */
		public int getCount() {
			int pages = 0;
			if (advertImages != null) {
				int m = advertImages.size() % 3;
				if (m == 0) {
					pages = (advertImages.size() / 3);
				} else {
					pages = (advertImages.size() / 3) + 1;
				}
			}
			return pages;
		}

		/**
		 * Returns the position itself rather than a data object, and this adapter reads none.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Page i shows the images at flat indexes i*3 to i*3+2, except a last partial page, which
		 * shows the remaining one or two images.
		 */
		public View getView(final int i, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses the three ImageView references kept in the tag, so lookups happen only when a
			// page view is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_car_image, null);

				// Creates a ViewHolder and stores references to the three
				// image views we want to bind data to.
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_image1);
				holder.image1 = (ImageView) convertView
						.findViewById(R.id.iv_image2);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.iv_image3);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the
				// ImageViews.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image1.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image2.setScaleType(ImageView.ScaleType.FIT_XY);

			CarBasicMsg.CarImage advertImage = null;
			CarBasicMsg.CarImage advertImage1 = null;
			CarBasicMsg.CarImage advertImage2 = null;

			// The remainder of the image count divided by 3 decides whether a last partial page
			// exists and how many images it holds.
			int m = advertImages.size() % 3;
			if (m == 0) {
				// All pages are full here. Because a recycled view may have hidden the second and
				// third slot before, both are set visible again.
				advertImage = advertImages.get(i * 3);
				advertImage1 = advertImages.get(i * 3 + 1);
				advertImage2 = advertImages.get(i * 3 + 2);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				// Each path is appended to a fixed host prefix, and a null path skips the load for
				// that slot.
				if (advertImage.getCarImageUrl() != null) {
					imageLoader.displayImage("http://manage.usedcar.example"
							+ advertImage.getCarImageUrl(), holder.image,options);
				}
				if (advertImage1.getCarImageUrl() != null) {
					imageLoader.displayImage("http://manage.usedcar.example"
							+ advertImage1.getCarImageUrl(), holder.image1,options);
				}
				if (advertImage2.getCarImageUrl() != null) {
					imageLoader.displayImage("http://manage.usedcar.example"
							+ advertImage2.getCarImageUrl(), holder.image2,options);
				}

			} else if (m == 1) {
				// Picks the last, partial page. With 7 images that is i = 2, which shows only
				// image 6 and hides the other two slots.
				if (i == advertImages.size() / 3
						&& Math.ceil(advertImages.size() / 3.0) > i) {
					advertImage = advertImages.get(advertImages.size() - 1);
					holder.image1.setVisibility(View.INVISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);

					if (advertImage.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage.getCarImageUrl(), holder.image,options);
					}
				} else {
					// Any earlier page is full, so it shows indexes i*3 to i*3+2.
					advertImage = advertImages.get(i * 3);
					advertImage1 = advertImages.get(i * 3 + 1);
					advertImage2 = advertImages.get(i * 3 + 2);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					if (advertImage.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage.getCarImageUrl(), holder.image,options);
					}
					if (advertImage1.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage1.getCarImageUrl(), holder.image1,options);
					}
					if (advertImage2.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage2.getCarImageUrl(), holder.image2,options);
					}

				}
			} else if (m == 2) {
				// With 5 images the last page is i = 1. It shows images 3 and 4 and hides the
				// third slot.
				if (i == advertImages.size() / 3
						&& Math.ceil(advertImages.size() / 3.0) > i) {
					advertImage = advertImages.get(advertImages.size() - 2);
					advertImage1 = advertImages.get(advertImages.size() - 1);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
					if (advertImage.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage.getCarImageUrl(), holder.image,options);
					}
					if (advertImage1.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage1.getCarImageUrl(), holder.image1,options);
					}

				} else {
					advertImage = advertImages.get(i * 3);
					advertImage1 = advertImages.get(i * 3 + 1);
					advertImage2 = advertImages.get(i * 3 + 2);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);

					if (advertImage.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage.getCarImageUrl(), holder.image,options);
					}
					if (advertImage1.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage1.getCarImageUrl(), holder.image1,options);
					}
					if (advertImage2.getCarImageUrl() != null) {
						imageLoader.displayImage("http://manage.usedcar.example"
								+ advertImage2.getCarImageUrl(), holder.image2,options);
					}

				}
			}
			// Each slot opens the gallery with the whole list, the flat index of that slot and a
			// "from" value of 2. Because i is final, each listener keeps the page number it was
			// built for.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					intent.putExtra("advertImages", advertImages);
					intent.putExtra("item", (i * 3));
					intent.putExtra("from", 2);
					startActivity(intent);
				}
			});
			holder.image1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					intent.putExtra("advertImages", advertImages);
					intent.putExtra("item", (i * 3) + 1);
					intent.putExtra("from", 2);
					startActivity(intent);
				}
			});
			holder.image2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					intent.putExtra("advertImages", advertImages);
					intent.putExtra("item", (i * 3) + 2);
					intent.putExtra("from", 2);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holds the three image slots of one page, in the order iv_image1, iv_image2, iv_image3.
		 */
		class ViewHolder {
			ImageView image;
			ImageView image1;
			ImageView image2;
		}

	}
}
