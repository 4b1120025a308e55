/*
 * Shows the detail page of one used car: after the views are bound, a worker thread asks
 * UserCarDao for the car's data and posts message 0 to a main-thread Handler. That handler checks
 * the status, copies the car, basic-info and image lists into fields, fills the text views, and,
 * when there are images, shows them in a ViewFlow carousel at three per page. If there is more
 * than one page, a second thread posts message 10 every few seconds to advance the carousel until
 * onDestroy clears the shared flag. Click handling toggles three collapsible sections and opens
 * the buy screen for the same car id.
 */
package com.fz.car.usedcar;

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
import com.fz.car.usedcar.entity.CarBasicMsg;
import com.fz.car.utily.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class CarBasicMsgFragment extends Fragment implements View.OnClickListener {

	/**
	 * Carousel whose adapter pages hold three images each; its indicator, vf_incdr, is attached
	 * only when there is more than one page.
	 */
	ViewFlow vf_advert;
	CircleFlowIndicator vf_incdr;
	/**
	 * Map returned by the dao. The worker thread in setBasicData replaces it, and the handler's
	 * message 0 reads "status" (an Integer) and "data" (a CarBasicMsg) from it.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate, which runs before any view exists, so it is ready when getView first
	 * loads an image.
	 */
	DisplayImageOptions options;
	private TextView tv_sale_price;
	TextView tv_Information, tv_Mileage, tv_Address, tv_DeliveryDate,
			tv_RegisterDate, tv_UseNature, tv_UserNature,
			tv_Warranty, tv_AuthorisationDate, tv_CommercialInsurance,
			tv_CompulsoryInsuranceDate, tv_IsNew, tv_MaintenanceLog,
			tv_TravelTaxDate, tv_StandardConfiguration,
			tv_PersonalizedConfiguration, tv_FuelType, tv_EngineNumber,
			tv_VINCode, tv_LicensePlate, tv_CarColor, tv_IsRefit,
			tv_Registration, tv_Running, tv_OriginalInvoice, tv_PurchaseTax,
			tv_CarKeys, tv_Instructions, tv_FormalitiesFees, tv_AddThat,
			tv_StarterSystem, tv_VehicleLamp, tv_Engine, tv_ToolState,
			tv_Transmission, tv_SpareTireState, tv_ShockAbsorber,
			tv_DoorHandle, tv_Chassis, tv_CarKeysT, tv_Brake, tv_ExhaustSystem,
			tv_ElectricalSystem, tv_VehicleSupplement;
	/**
	 * Replaced by the handler with the parsed response; the three lists below are then taken from
	 * it.
	 */
	CarBasicMsg carBasicMsg = new CarBasicMsg();
	AdvertImageAdapter advertImageAdapter;
	private TextView car_type, car_brand, car_version, car_year_self, car_pailiang,
			car_peizhi, car_dangwei, car_region, car_name, car_cateyo,
			car_color, car_buy_date, car_price, car_sale_price, car_mine,
			car_relase_date, relase_name, contact_tel, car_start, car_credit,
			car_remark;
	/**
	 * These lists are swapped wholesale on message 0. The adapter reads advertImages from the
	 * field each time it is asked, so the swap must happen before setAdapter.
	 */
	ArrayList<CarBasicMsg.UseCar> usercars = new ArrayList<CarBasicMsg.UseCar>();
	ArrayList<CarBasicMsg.CarImage> advertImages = new ArrayList<CarBasicMsg.CarImage>();
	ArrayList<CarBasicMsg.UseCarBasic> carbasic = new ArrayList<CarBasicMsg.UseCarBasic>();
	LinearLayout ll_car_dengji_mgs, ll_car_shouxu_mgs, ll_car_gongkuang_msg,
			ll_viewflow;
	public ScrollView scrollView;
	/**
	 * Shared by the carousel thread and the main thread; volatile makes the clear in onDestroy
	 * visible to the looping thread.
	 */
	volatile boolean isFlowViewRun = false;
	/**
	 * Created without a Looper argument, so it runs messages on the thread that builds the
	 * fragment, the main thread, where touching views is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// advance the carousel by one page of three images, wrapping around
				int current = vf_advert.getSelectedItemPosition();
				// Page count is size/3, plus one when there is a remainder. Example: 7 images give
				// remainder 1 and 3 pages, so from page 2 the next is (2+1)%3 = 0; 6 images give 2
				// pages.
				int remainder = advertImages.size() % 3;
				if (remainder == 0) {
					vf_advert.setSelection(((current + 1) %(advertImages.size() / 3)));
				}else {
					vf_advert.setSelection(((current + 1) %(advertImages.size() / 3 + 1)));
				}
				break;

			case 0:
				// The dao map must carry an Integer under "status"; unboxing it here is what picks
				// the branch below.
				int status = (Integer) result.get("status");
				switch (status) {
				// Status -99 shows a short toast, guarded by getActivity so a detached fragment
				// skips it.
				case -99:
					if (getActivity() != null) Toast.makeText(getActivity(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				// Status 1 shows a failure message through ToastUtil; any status other than -99, 1
				// and 0 does nothing.
				case 1:
					if (getActivity() != null) ToastUtil.show(getActivity(), "获取数据失败!");
					break;
				case 0:
					carBasicMsg = (CarBasicMsg) result.get("data");
					// A success status with no data object leaves the old lists and views as they
					// are.
					if (carBasicMsg==null) {
						break;
					}
					usercars = (ArrayList<CarBasicMsg.UseCar>) carBasicMsg.getUsedCar();
					advertImages = (ArrayList<CarBasicMsg.CarImage>) carBasicMsg.getUsedCarImage();
					carbasic = (ArrayList<CarBasicMsg.UseCarBasic>) carBasicMsg.getUsedCarBasic();
					// setView reads element 0 of usercars and carbasic, so both lists must be
					// non-empty here; it runs before the adapter is set so the text fields fill
					// even when there are no images.
					setView();

					if (advertImages != null && advertImages.size() > 0) {
						vf_advert.setAdapter(advertImageAdapter);
						// True only for four or more images, i.e. more than one page: 3 images
						// give 1.0 and hide the indicator, 4 give about 1.33 and start the
						// carousel.
						if (advertImages.size() / 3.0 > 1.0) {
							vf_advert.setFlowIndicator(vf_incdr);
							vf_incdr.setVisibility(View.VISIBLE);
							// Each later successful load reaches this call again, but the
							// isFlowViewRun check keeps a single looping thread.
							initFlowView();
						} else
							vf_incdr.setVisibility(View.GONE);
					}
					break;
				}
				break;

			default:
				break;
			}
		};
	};

	private void initFlowView() {
		new Thread(new Runnable() {
			public void run() {
				// Only the first thread to see the flag unset, while the fragment is attached, loops.
				// A later call starts a thread that exits at once. The loop posts message 10 every
				// 3.5 seconds until onDestroy clears the flag.
				if (!isFlowViewRun && getActivity() != null) {
					isFlowViewRun = true;
					while (isFlowViewRun) {
						try {
							// An interrupt is only logged; the loop goes on and still posts the
							// next message.
							Thread.sleep(3500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Message 10 is handled on the main thread, so the page change itself
						// never runs on this worker thread.
						handler.sendEmptyMessage(10);
					}
				}
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	public int countDisplay() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getWidth();
		return display.getHeight();
	}

	/**
	 * Looks up all views through the activity rather than through the fragment's own root, which
	 * works because onActivityCreated runs after this fragment's view is in the activity's
	 * hierarchy.
	 */
	public void setControl() {
		scrollView = (ScrollView) this.getActivity().findViewById(
				R.id.scrollView);
		ll_viewflow = (LinearLayout) this.getActivity().findViewById(
				R.id.ll_viewflow);
		// The carousel box gets full width and a quarter of the screen height, e.g. a 1920-pixel
		// display gives 480 pixels.
		int popHeight = countDisplay();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, popHeight / 4);
		Utily.init(this.getActivity());
		// 10 dp converted to pixels by Utily.dip2px after Utily.init, used as the margin on all
		// four sides.
		int margin = Utily.dip2px(this.getActivity(), 10);
		layoutParams.setMargins(margin, margin, margin, margin);
		ll_viewflow.setLayoutParams(layoutParams);
		vf_advert = (ViewFlow) this.getActivity().findViewById(R.id.vf_home);
		vf_incdr = (CircleFlowIndicator) this.getActivity().findViewById(
				R.id.vf_ind_home);
		// The three section headers and the buy label all route to this fragment's onClick.
		this.getActivity().findViewById(R.id.ll_car_dengji)
				.setOnClickListener(this);
		this.getActivity().findViewById(R.id.ll_car_shouxu)
				.setOnClickListener(this);
		this.getActivity().findViewById(R.id.ll_car_gongkuang)
				.setOnClickListener(this);
		// Drawable alpha runs from 0 to 255, so 120 leaves the buy bar's background a little under
		// half opaque.
		this.getActivity().findViewById(R.id.ll_buy).getBackground()
				.setAlpha(120);
		this.getActivity().findViewById(R.id.tv_buy)
				.setOnClickListener(this);
		// The three collapsible panels whose visibility onClick toggles.
		ll_car_dengji_mgs = (LinearLayout) this.getActivity().findViewById(
				R.id.ll_car_dengji_mgs);
		ll_car_shouxu_mgs = (LinearLayout) this.getActivity().findViewById(
				R.id.ll_car_shouxu_mgs);
		ll_car_gongkuang_msg = (LinearLayout) this.getActivity().findViewById(
				R.id.ll_car_gongkuang_msg);
		tv_Information = (TextView) this.getActivity().findViewById(
				R.id.tv_Information);
		tv_Mileage = (TextView) this.getActivity().findViewById(
				R.id.tv_Mileage);
		tv_Address = (TextView) this.getActivity()
				.findViewById(R.id.tv_Address);
		tv_DeliveryDate = (TextView) this.getActivity().findViewById(
				R.id.tv_DeliveryDate);
		tv_sale_price = (TextView) this.getActivity().findViewById(
				R.id.tv_sale_price);
		tv_RegisterDate = (TextView) this.getActivity().findViewById(
				R.id.tv_RegisterDate);
		tv_UseNature = (TextView) this.getActivity().findViewById(
				R.id.tv_UseNature);
		tv_UserNature = (TextView) this.getActivity().findViewById(
				R.id.tv_UserNature);
		tv_Warranty = (TextView) this.getActivity().findViewById(
				R.id.tv_Warranty);
		tv_AuthorisationDate = (TextView) this.getActivity().findViewById(
				R.id.tv_AuthorisationDate);
		tv_CommercialInsurance = (TextView) this.getActivity().findViewById(
				R.id.tv_CommercialInsurance);
		tv_CompulsoryInsuranceDate = (TextView) this.getActivity().findViewById(
				R.id.tv_CompulsoryInsuranceDate);
		tv_IsNew = (TextView) this.getActivity().findViewById(R.id.tv_IsNew);
		tv_MaintenanceLog = (TextView) this.getActivity().findViewById(
				R.id.tv_MaintenanceLog);
		tv_TravelTaxDate = (TextView) this.getActivity().findViewById(
				R.id.tv_TravelTaxDate);
		tv_StandardConfiguration = (TextView) this.getActivity().findViewById(
				R.id.tv_StandardConfiguration);
		tv_PersonalizedConfiguration = (TextView) this.getActivity()
				.findViewById(R.id.tv_PersonalizedConfiguration);
		tv_FuelType = (TextView) this.getActivity()
				.findViewById(R.id.tv_FuelType);
		tv_EngineNumber = (TextView) this.getActivity().findViewById(
				R.id.tv_EngineNumber);
		tv_VINCode = (TextView) this.getActivity().findViewById(
				R.id.tv_VINCode);
		tv_LicensePlate = (TextView) this.getActivity().findViewById(
				R.id.tv_LicensePlate);
		tv_CarColor = (TextView) this.getActivity()
				.findViewById(R.id.tv_CarColor);
		tv_IsRefit = (TextView) this.getActivity()
				.findViewById(R.id.tv_IsRefit);
		tv_Registration = (TextView) this.getActivity().findViewById(
				R.id.tv_Registration);
		tv_Running = (TextView) this.getActivity()
				.findViewById(R.id.tv_Running);
		tv_OriginalInvoice = (TextView) this.getActivity().findViewById(
				R.id.tv_OriginalInvoice);
		tv_PurchaseTax = (TextView) this.getActivity().findViewById(
				R.id.tv_PurchaseTax);
		tv_CarKeys = (TextView) this.getActivity().findViewById(
				R.id.tv_CarKeys);
		tv_Instructions = (TextView) this.getActivity().findViewById(
				R.id.tv_Instructions);
		tv_FormalitiesFees = (TextView) this.getActivity().findViewById(
				R.id.tv_FormalitiesFees);
		tv_AddThat = (TextView) this.getActivity()
				.findViewById(R.id.tv_AddThat);
		tv_StarterSystem = (TextView) this.getActivity().findViewById(
				R.id.tv_StarterSystem);
		tv_VehicleLamp = (TextView) this.getActivity().findViewById(
				R.id.tv_VehicleLamp);
		tv_Engine = (TextView) this.getActivity().findViewById(R.id.tv_Engine);
		tv_ToolState = (TextView) this.getActivity().findViewById(
				R.id.tv_ToolState);
		tv_Transmission = (TextView) this.getActivity().findViewById(
				R.id.tv_Transmission);
		tv_SpareTireState = (TextView) this.getActivity().findViewById(
				R.id.tv_SpareTireState);
		tv_ShockAbsorber = (TextView) this.getActivity().findViewById(
				R.id.tv_ShockAbsorber);
		tv_DoorHandle = (TextView) this.getActivity().findViewById(
				R.id.tv_DoorHandle);
		tv_Chassis = (TextView) this.getActivity()
				.findViewById(R.id.tv_Chassis);
		tv_CarKeysT = (TextView) this.getActivity().findViewById(
				R.id.tv_CarKeysT);
		tv_Brake = (TextView) this.getActivity().findViewById(R.id.tv_Brake);
		tv_ExhaustSystem = (TextView) this.getActivity().findViewById(
				R.id.tv_ExhaustSystem);
		tv_ElectricalSystem = (TextView) this.getActivity().findViewById(
				R.id.tv_ElectricalSystem);
		tv_VehicleSupplement = (TextView) this.getActivity().findViewById(
				R.id.tv_VehicleSupplement);
		// Created now with the activity as context but attached to the carousel only once images
		// arrive in the handler.
		advertImageAdapter = new AdvertImageAdapter(getActivity());
		car_type = (TextView) this.getActivity().findViewById(R.id.car_type);
		car_brand = (TextView) this.getActivity().findViewById(R.id.car_brand);
		car_version = (TextView) this.getActivity().findViewById(
				R.id.car_version);
		car_year_self = (TextView) this.getActivity().findViewById(
				R.id.car_year_self);
		car_pailiang = (TextView) this.getActivity().findViewById(
				R.id.car_pailiang);
		car_peizhi = (TextView) this.getActivity().findViewById(R.id.car_peizhi);
		car_dangwei = (TextView) this.getActivity()
				.findViewById(R.id.car_dangwei);
		car_region = (TextView) this.getActivity().findViewById(
				R.id.car_region);

		car_name = (TextView) this.getActivity().findViewById(R.id.car_name);
		car_cateyo = (TextView) this.getActivity().findViewById(R.id.car_cateyo);
		car_color = (TextView) this.getActivity().findViewById(R.id.car_color);
		car_buy_date = (TextView) this.getActivity()
				.findViewById(R.id.car_buy_date);
		car_price = (TextView) this.getActivity().findViewById(
				R.id.car_price);
		car_sale_price = (TextView) this.getActivity().findViewById(
				R.id.car_sale_price);
		car_mine = (TextView) this.getActivity().findViewById(R.id.car_mine);
		car_relase_date = (TextView) this.getActivity().findViewById(
				R.id.car_relase_date);
		relase_name = (TextView) this.getActivity().findViewById(
				R.id.relase_name);
		contact_tel = (TextView) this.getActivity().findViewById(
				R.id.contact_tel);
		car_start = (TextView) this.getActivity().findViewById(R.id.car_start);
		car_credit = (TextView) this.getActivity()
				.findViewById(R.id.car_credit);
		car_remark = (TextView) this.getActivity()
				.findViewById(R.id.car_remark);
	}

	/**
	 * Copies fields into the text views from only the first entry of usercars and carbasic; any
	 * further entries are ignored.
	 */
	public void setView() {
		// The price is wrapped in a currency sign and a unit suffix; car_sale_price below shows
		// the same value with a shorter suffix.
		tv_sale_price.setText("￥" + usercars.get(0).getPrice()+"万元");
		car_type.setText(usercars.get(0).getCarTypeName());
		car_brand.setText(usercars.get(0).getCarBrandName());
		car_version.setText(usercars.get(0).getCarVersionName());
		car_year_self.setText(usercars.get(0).getCarYearName());
		car_pailiang.setText(usercars.get(0).getCarDischargeName());
		car_peizhi.setText(usercars.get(0).getCarLevelName());
		car_dangwei.setText(usercars.get(0).getCarModelName());
		// The region line comes from the basic-info record, not from the car record used by its
		// neighbours.
		car_region.setText(carbasic.get(0).getAddress());

		car_name.setText(usercars.get(0).getCarName());
		car_cateyo.setText(usercars.get(0).getCarStyle());
		car_color.setText(usercars.get(0).getCarColor());
		// Keeps only the first ten characters of the purchase date string, so it must be at least
		// that long; the release date below is cut the same way.
		car_buy_date.setText(usercars.get(0).getBuyCarDate().substring(0,10));
		car_price.setText(usercars.get(0).getBuyCarPrice()+"万");
		car_sale_price.setText(usercars.get(0).getPrice()+"万");
		car_mine.setText(usercars.get(0).getNickName());
		car_relase_date.setText(usercars.get(0).getCreateTime().substring(0,10));
		relase_name.setText(usercars.get(0).getContactsName());
		contact_tel.setText(usercars.get(0).getContactsMobile());
		car_start.setText(usercars.get(0).getGrade());
		// The boolean picks one of two fixed labels for the verification state.
		if(usercars.get(0).isAuthentication())car_credit.setText("已认证");
		else car_credit.setText("未认证");
		car_remark.setText(usercars.get(0).getAbstract());
		
		// The rest of the fields fill the three collapsible panels; mileage gets a unit suffix and
		// the others are shown as given.
		tv_Information.setText(carbasic.get(0).getInformation());
		tv_Mileage.setText(carbasic.get(0).getMileage()+"公里");
		tv_Address.setText(carbasic.get(0).getAddress());
		tv_DeliveryDate.setText(carbasic.get(0).getDeliveryDate());
		tv_RegisterDate.setText(carbasic.get(0).getRegisterDate());
		tv_UseNature.setText(carbasic.get(0).getUseNature());
		tv_UserNature.setText(carbasic.get(0).getUserNature());
		tv_Warranty.setText(carbasic.get(0).getWarranty());
		tv_AuthorisationDate.setText(carbasic.get(0).getAuthorisationDate());
		tv_CommercialInsurance.setText(carbasic.get(0)
				.getCommercialInsurance());
		tv_CompulsoryInsuranceDate.setText(carbasic.get(0)
				.getCompulsoryInsuranceDate());
		tv_IsNew.setText(carbasic.get(0).getIsNew());
		tv_MaintenanceLog.setText(carbasic.get(0).getMaintenanceLog());
		tv_TravelTaxDate.setText(carbasic.get(0).getTravelTaxDate());
		tv_StandardConfiguration.setText(carbasic.get(0)
				.getStandardConfiguration());
		tv_PersonalizedConfiguration.setText(carbasic.get(0)
				.getPersonalizedConfiguration());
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
	 * Fetches on a new thread so the dao call stays off the main thread, then hands off to the
	 * handler, which owns every view update.
	 */
	public void setBasicData(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCarDao usercardao = UserCarDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				// The car id is read from the static field of CarDeatilActivity, so that field
				// must be set before this fragment reaches onActivityCreated.
				params.put("CarID", CarDeatilActivity.CarID);
				result = usercardao.getCarBasic(params);
				// result is written before the message is sent, so the handler sees the new map
				// when it handles message 0.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.cardeatil_page1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound first; the handler fills them when the fetch finishes, and a reply
		// arriving before binding would meet null fields.
		this.setControl();
		setBasicData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ends the carousel thread of initFlowView
		isFlowViewRun = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches decoded images in memory and on disc; RGB_565 uses two bytes per pixel instead of
		// four and drops the alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// shows the car images three per page
	private class AdvertImageAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		@SuppressWarnings("unused")
		private Context context;

		public AdvertImageAdapter(Context context) {
			super();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Number of three-image pages: 7 images give 2 full pages plus one partial, so 3; 6
			// give 2; an empty list gives 0.
			int count = 0;
			if (advertImages != null) {
					int remainder = advertImages.size() % 3;
					if (remainder == 0) {
						count = advertImages.size() / 3;
					} else {
						count = advertImages.size() / 3 + 1;
					}
				}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the page index itself; the carousel needs no data object per page.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills one page with up to three images from advertImages, taking the layout from the
		 * last page's remainder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A recycled page keeps its ViewHolder in the tag, so the three image views are found
			// only once per inflated page.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.item_car_image, null);
				holder=new ViewHolder();
				holder.image=(ImageView)convertView.findViewById(R.id.iv_image1);
				holder.image1=(ImageView)convertView.findViewById(R.id.iv_image2);
				holder.image2=(ImageView)convertView.findViewById(R.id.iv_image3);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image1.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image2.setScaleType(ImageView.ScaleType.FIT_XY);
			// Remainder 0 means every page is full; otherwise only the page at index size/3 is
			// partial.
			int remainder=advertImages.size() %3;
			CarBasicMsg.CarImage carImage=null,carImage1=null,carImage2=null;
			if(remainder==0){
				carImage=advertImages.get(position*3);
				carImage1=advertImages.get(position*3+1);
				carImage2=advertImages.get(position*3+2);
				// Pages that show three images set both later views visible again, since a
				// recycled view may come from a partial page that hid them.
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				if(carImage.getCarImageUrl()!=null){
					imageLoader.displayImage("http://img.example" + carImage.getCarImageUrl(), holder.image, options);
				}
				if(carImage1.getCarImageUrl()!=null){
					imageLoader.displayImage("http://img.example" + carImage1.getCarImageUrl(), holder.image1, options);
				}
				if(carImage2.getCarImageUrl()!=null){
					imageLoader.displayImage("http://img.example" + carImage2.getCarImageUrl(), holder.image2, options);
				}
				
			}else if(remainder==1){
				// Partial last page with one image. Example: 7 images, position 2 equals 7/3 = 2
				// and ceil(2.33) = 3 > 2, so only image 6 shows.
				if(position==advertImages.size()/3&&Math.ceil(advertImages.size()/3.0)>position){
					carImage=advertImages.get(advertImages.size()-1);
					if(carImage.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage.getCarImageUrl(), holder.image, options);
					}
					// INVISIBLE rather than GONE keeps the first image at its one-third width
					// instead of letting the layout reflow.
					holder.image1.setVisibility(View.INVISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
				}else{
					carImage=advertImages.get(position*3);
					carImage1=advertImages.get(position*3+1);
					carImage2=advertImages.get(position*3+2);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					if(carImage.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage.getCarImageUrl(), holder.image, options);
					}
					if(carImage1.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage1.getCarImageUrl(), holder.image1, options);
					}
					if(carImage2.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage2.getCarImageUrl(), holder.image2, options);
					}
				}
			}else if(remainder==2){
				// Partial last page with two images. Example: 5 images, position 1 equals 5/3 = 1,
				// so images 3 and 4 show and the third slot is hidden.
				if(position==advertImages.size()/3&&Math.ceil(advertImages.size()/3.0)>position){
					carImage=advertImages.get(advertImages.size()-2);
					carImage1=advertImages.get(advertImages.size()-1);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
					
					if(carImage.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage.getCarImageUrl(), holder.image, options);
					}
					if(carImage1.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage1.getCarImageUrl(), holder.image1, options);
					}
				}else{
					carImage=advertImages.get(position*3);
					carImage1=advertImages.get(position*3+1);
					carImage2=advertImages.get(position*3+2);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					if(carImage.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage.getCarImageUrl(), holder.image, options);
					}
					if(carImage1.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage1.getCarImageUrl(), holder.image1, options);
					}
					if(carImage2.getCarImageUrl()!=null){
						imageLoader.displayImage("http://img.example" + carImage2.getCarImageUrl(), holder.image2, options);
					}
				}
			}
			// 第一张图片
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the full-screen gallery with the whole image list and the tapped
					// image's overall index; "from" is passed as 1.
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					// The list goes in as a Serializable extra, so its CarImage elements must be
					// serializable when the intent is sent.
					intent.putExtra("advertImages", advertImages);
					// position is final, so each listener keeps its own page; page 2 maps the
					// three slots to images 6, 7 and 8. Listeners are set again on every getView,
					// so a recycled view never keeps an old page's indexes.
					intent.putExtra("item", position*3);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
			});
			// 第二张图片
			holder.image1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					intent.putExtra("advertImages", advertImages);
					intent.putExtra("item", position*3+1);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
			});
			// 第三张图片
			holder.image2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GalleryUrlActivity.class);
					intent.putExtra("advertImages", advertImages);
					intent.putExtra("item", position*3+2);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the three image slots of one page so a recycled page view can be filled without
		 * new lookups.
		 */
		class ViewHolder{
			ImageView image;
			ImageView image1;
			ImageView image2;
		}

	}

	@Override
	public void onClick(View v) {
		// The three section headers act as an accordion: at most one panel is open, and the open
		// panel's header icon is hidden while the other two icons show.
		switch (v.getId()) {
		case R.id.ll_car_dengji:
			// isShown is true only if the panel and all its ancestors are visible; tapping an open
			// section closes all panels and shows all three icons.
			if (ll_car_dengji_mgs.isShown()) {
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				// Opening this section closes the other two panels, so only one stays expanded.
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.INVISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.VISIBLE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_car_shouxu:
			if (ll_car_shouxu_mgs.isShown()) {
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.INVISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.VISIBLE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_car_gongkuang:
			// Same toggle for the third section, keeping the one-open-panel rule.
			if (ll_car_gongkuang_msg.isShown()) {
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.VISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.GONE);
			} else {
				this.getActivity().findViewById(R.id.iv_dengji)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_shouxu)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.iv_gongkuang)
						.setVisibility(View.INVISIBLE);
				ll_car_dengji_mgs.setVisibility(View.GONE);
				ll_car_shouxu_mgs.setVisibility(View.GONE);
				ll_car_gongkuang_msg.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_buy:
			// Hands the same static car id to the buy screen that setBasicData used for the fetch.
			Intent intent = new Intent(getActivity(), BuyUsedCarActivity.class);
			intent.putExtra("CarID", CarDeatilActivity.CarID);
			startActivity(intent);
			break;
		}
	}

}
