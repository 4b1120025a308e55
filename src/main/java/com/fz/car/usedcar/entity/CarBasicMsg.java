/*
 * Holds one used car's details as three lists: sale records, images and an extended inspection
 * sheet, each a nested bean with plain getters and setters. No class here checks or converts
 * values, so dates, paperwork and condition entries stay strings, and prices and mileage stay
 * doubles. Every class is Serializable, so a filled instance can travel in an Intent or Bundle as
 * a whole. The nested classes are inner, not static, classes. Creating one needs an enclosing
 * CarBasicMsg, and serializing one also writes that enclosing object.
 */
package com.fz.car.usedcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The three lists are null until their setters run, so a reader must check before use; each setter
 * keeps the caller's list itself, so later changes to that list show through here.
 */
public class CarBasicMsg implements Serializable{


	/**
	 * Field names keep their capitals; Java serialization and any reflection-based mapping see
	 * these exact names, so renaming one changes the stored form.
	 */
	private List<UseCar> UsedCar;
	private List<CarImage> UsedCarImage;
	private List<UseCarBasic> UsedCarBasic;
	
	/**
	 * Returns the stored list itself, not a copy, so callers share and can change it.
	 */
	public List<UseCar> getUsedCar() {
		return UsedCar;
	}
	public void setUsedCar(List<UseCar> usedCar) {
		UsedCar = usedCar;
	}
	public List<CarImage> getUsedCarImage() {
		return UsedCarImage;
	}
	public void setUsedCarImage(List<CarImage> usedCarImage) {
		UsedCarImage = usedCarImage;
	}
	public List<UseCarBasic> getUsedCarBasic() {
		return UsedCarBasic;
	}
	public void setUsedCarBasic(List<UseCarBasic> usedCarBasic) {
		UsedCarBasic = usedCarBasic;
	}

	/**
	 * One picture of a car. CarID is the field it shares with UseCar and UseCarBasic, and it is
	 * the only link between an image and its car.
	 */
	public class CarImage implements Serializable{

		private int  CarImageID;
		private int  CarID;
		/**
		 * Stored exactly as given; nothing here checks or resolves the address.
		 */
		private String  CarImageUrl;
		
		public int getCarImageID() {
			return CarImageID;
		}
		public void setCarImageID(int carImageID) {
			CarImageID = carImageID;
		}
		public int getCarID() {
			return CarID;
		}
		public void setCarID(int carID) {
			CarID = carID;
		}
		public String getCarImageUrl() {
			return CarImageUrl;
		}
		public void setCarImageUrl(String carImageUrl) {
			CarImageUrl = carImageUrl;
		}
	}
	
	/**
	 * Sale listing for one car. Coded attributes come in pairs, an int ID and a display name, for
	 * brand, version, year, discharge, level and model. Each half is set on its own, so nothing
	 * keeps a pair in step.
	 */
	public class UseCar implements Serializable{
		
		
		private int CarID;
		private int CarBrandID;// 品牌ID
		private String CarBrandName;
		private int CarVersion;// 车款
		private int CarYear;// 年限
		private int CarDischarge;// 排量
		private int CarLevel;// 等级
		private int CarModel;// 型号
		private String CarTypeName; //车型年款名称
		private String CarVersionName;
		private String CarYearName;
		private String CarDischargeName;
		private String CarLevelName;
		private String CarModelName;
		
		/**
		 * A numeric code with no matching name field, unlike the pairs above.
		 */
		private int CarRegion;// 城市
		private String CarName;// 车型名称
		private String CarStyle;// 车身风格
		private String CarColor;// 外观颜色
		/**
		 * Dates and times are plain strings in whatever format the source supplied; nothing here
		 * parses or checks them.
		 */
		private String BuyCarDate;// 购车时间
		/**
		 * Both prices are doubles with no unit fixed by this class, and each reads 0.0 if never
		 * set.
		 */
		private double BuyCarPrice;// 购车价格
		private double Price;// 卖车价格
		private int UserID;
		private String CreateTime;
		private String Grade;
		private String Abstract;
		private String ContactsName;
		private String ContactsMobile;
		/**
		 * Booleans start false, so a record whose flags were never set reads false for both
		 * Authentication and IsShow.
		 */
		private boolean Authentication;
		private String AuthenticationDate;
		private boolean IsShow;
		private String  NickName;
		public String getCarTypeName() {
			return CarTypeName;
		}
		public void setCarTypeName(String carTypeName) {
			CarTypeName = carTypeName;
		}
		public int getCarID() {
			return CarID;
		}

		public void setCarID(int carID) {
			CarID = carID;
		}

		public int getCarBrandID() {
			return CarBrandID;
		}
		public void setCarBrandID(int carBrandID) {
			CarBrandID = carBrandID;
		}
		public int getCarVersion() {
			return CarVersion;
		}
		public void setCarVersion(int carVersion) {
			CarVersion = carVersion;
		}
		public int getCarYear() {
			return CarYear;
		}
		public void setCarYear(int carYear) {
			CarYear = carYear;
		}
		public int getCarDischarge() {
			return CarDischarge;
		}
		public void setCarDischarge(int carDischarge) {
			CarDischarge = carDischarge;
		}
		public int getCarLevel() {
			return CarLevel;
		}
		public void setCarLevel(int carLevel) {
			CarLevel = carLevel;
		}
		public int getCarModel() {
			return CarModel;
		}
		public void setCarModel(int carModel) {
			CarModel = carModel;
		}
		public int getCarRegion() {
			return CarRegion;
		}
		public void setCarRegion(int carRegion) {
			CarRegion = carRegion;
		}
		public String getCarName() {
			return CarName;
		}
		public void setCarName(String carName) {
			CarName = carName;
		}
		public String getCarStyle() {
			return CarStyle;
		}
		public void setCarStyle(String carStyle) {
			CarStyle = carStyle;
		}
		public String getCarColor() {
			return CarColor;
		}
		public void setCarColor(String carColor) {
			CarColor = carColor;
		}
		public String getBuyCarDate() {
			return BuyCarDate;
		}
		public void setBuyCarDate(String buyCarDate) {
			BuyCarDate = buyCarDate;
		}
		public double getBuyCarPrice() {
			return BuyCarPrice;
		}
		public void setBuyCarPrice(double buyCarPrice) {
			BuyCarPrice = buyCarPrice;
		}
		public double getPrice() {
			return Price;
		}
		public void setPrice(double price) {
			Price = price;
		}
		public int getUserID() {
			return UserID;
		}
		public void setUserID(int userID) {
			UserID = userID;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public String getGrade() {
			return Grade;
		}
		public void setGrade(String grade) {
			Grade = grade;
		}
		public String getAbstract() {
			return Abstract;
		}
		/**
		 * The parameter is named abstract1 because abstract is a Java keyword.
		 */
		public void setAbstract(String abstract1) {
			Abstract = abstract1;
		}
		public String getContactsName() {
			return ContactsName;
		}
		public void setContactsName(String contactsName) {
			ContactsName = contactsName;
		}
		public String getContactsMobile() {
			return ContactsMobile;
		}
		public void setContactsMobile(String contactsMobile) {
			ContactsMobile = contactsMobile;
		}
		public boolean isAuthentication() {
			return Authentication;
		}
		public void setAuthentication(boolean authentication) {
			Authentication = authentication;
		}
		public String getAuthenticationDate() {
			return AuthenticationDate;
		}
		public void setAuthenticationDate(String authenticationDate) {
			AuthenticationDate = authenticationDate;
		}
		/**
		 * The boolean getter adds the is- prefix to a field that already starts with Is, hence the
		 * doubled name.
		 */
		public boolean isIsShow() {
			return IsShow;
		}
		public void setIsShow(boolean isShow) {
			IsShow = isShow;
		}
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		public String getCarBrandName() {
			return CarBrandName;
		}
		public void setCarBrandName(String carBrandName) {
			CarBrandName = carBrandName;
		}
		public String getCarVersionName() {
			return CarVersionName;
		}
		public void setCarVersionName(String carVersionName) {
			CarVersionName = carVersionName;
		}
		public String getCarYearName() {
			return CarYearName;
		}
		public void setCarYearName(String carYearName) {
			CarYearName = carYearName;
		}
		public String getCarDischargeName() {
			return CarDischargeName;
		}
		public void setCarDischargeName(String carDischargeName) {
			CarDischargeName = carDischargeName;
		}
		public String getCarLevelName() {
			return CarLevelName;
		}
		public void setCarLevelName(String carLevelName) {
			CarLevelName = carLevelName;
		}
		public String getCarModelName() {
			return CarModelName;
		}
		public void setCarModelName(String carModelName) {
			CarModelName = carModelName;
		}
	}
	
	/**
	 * Extended sheet for one car: vehicle facts, paperwork and per-part condition. Every field is
	 * free text except CarID and Mileage.
	 */
	public class UseCarBasic implements Serializable{
		
		private int CarID;
		private String Information;// 车辆信息
		/**
		 * The only numeric reading on the sheet; it is 0.0 when unset, and the class does no
		 * rounding or unit conversion.
		 */
		private double Mileage;//里程表显示
		private String Address;//提车地点
		private String DeliveryDate;//提车时间
		private String RegisterDate;//注册日期
		private String UseNature;//车辆用途
		/**
		 * UseNature and UserNature are separate fields whose names differ by one letter, so take
		 * care to call the right accessor.
		 */
		private String UserNature;//使用性质
		private String Warranty;//质保期
		private String AuthorisationDate;//授权保养结束时间
		private String CommercialInsurance;//商业保险
		private String CompulsoryInsuranceDate;//交强险有效期
		private String IsNew;//购车发票
		private String MaintenanceLog;//保养记录
		private String TravelTaxDate;//车船税有效期
		private String StandardConfiguration;//标准配置
		private String PersonalizedConfiguration;//个性化配置
		private String FuelType;//燃油种类
		private String EngineNumber;//发动机号
		/**
		 * Identifiers such as engine number, VIN and plate are held as text, so leading zeros and
		 * letters are kept as given.
		 */
		private String VINCode;//车架号
		private String LicensePlate;//车牌号
		/**
		 * Separate from UseCar's CarColor; setting one does not change the other.
		 */
		private String CarColor;//车身颜色
		private String IsRefit;//是否改装
		private String Registration;//年检
		private String Running;//行驶证
		private String OriginalInvoice;//购车发票
		private String PurchaseTax;//购置税凭证
		private String CarKeys;//车钥匙
		private String Instructions;//说明书
		private String FormalitiesFees;//过户费用
		private String AddThat;//其他配附件
		/**
		 * From here the fields hold condition entries for individual parts, as text with no fixed
		 * set of allowed values.
		 */
		private String StarterSystem;//启动系统
		private String VehicleLamp;//车外灯
		private String Engine;//发动机
		private String ToolState;//工具备胎
		private String Transmission;//变速器
		private String  SpareTireState;//备胎
		private String ShockAbsorber;//减震器
		private String DoorHandle;//车门，车窗，后视镜及其他把手
		private String Chassis;//底盘及车身 
		private String CarKeysT;//车钥匙 
		private String Brake;//制动系统
		private String ExhaustSystem;//排放系统
		private String ElectricalSystem;//电器系统 
		private String VehicleSupplement;//补充说明
		public int getCarID() {
			return CarID;
		}
		public void setCarID(int carID) {
			CarID = carID;
		}
		public String getInformation() {
			return Information;
		}
		public void setInformation(String information) {
			Information = information;
		}
		public double getMileage() {
			return Mileage;
		}
		public void setMileage(double mileage) {
			Mileage = mileage;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getDeliveryDate() {
			return DeliveryDate;
		}
		public void setDeliveryDate(String deliveryDate) {
			DeliveryDate = deliveryDate;
		}
		public String getRegisterDate() {
			return RegisterDate;
		}
		public void setRegisterDate(String registerDate) {
			RegisterDate = registerDate;
		}
		public String getUseNature() {
			return UseNature;
		}
		public void setUseNature(String useNature) {
			UseNature = useNature;
		}
		public String getUserNature() {
			return UserNature;
		}
		public void setUserNature(String userNature) {
			UserNature = userNature;
		}
		public String getWarranty() {
			return Warranty;
		}
		public void setWarranty(String warranty) {
			Warranty = warranty;
		}
		public String getAuthorisationDate() {
			return AuthorisationDate;
		}
		public void setAuthorisationDate(String authorisationDate) {
			AuthorisationDate = authorisationDate;
		}
		public String getCommercialInsurance() {
			return CommercialInsurance;
		}
		public void setCommercialInsurance(String commercialInsurance) {
			CommercialInsurance = commercialInsurance;
		}
		public String getCompulsoryInsuranceDate() {
			return CompulsoryInsuranceDate;
		}
		public void setCompulsoryInsuranceDate(String compulsoryInsuranceDate) {
			CompulsoryInsuranceDate = compulsoryInsuranceDate;
		}
		public String getIsNew() {
			return IsNew;
		}
		public void setIsNew(String isNew) {
			IsNew = isNew;
		}
		public String getMaintenanceLog() {
			return MaintenanceLog;
		}
		public void setMaintenanceLog(String maintenanceLog) {
			MaintenanceLog = maintenanceLog;
		}
		public String getTravelTaxDate() {
			return TravelTaxDate;
		}
		public void setTravelTaxDate(String travelTaxDate) {
			TravelTaxDate = travelTaxDate;
		}
		public String getStandardConfiguration() {
			return StandardConfiguration;
		}
		public void setStandardConfiguration(String standardConfiguration) {
			StandardConfiguration = standardConfiguration;
		}
		public String getPersonalizedConfiguration() {
			return PersonalizedConfiguration;
		}
		public void setPersonalizedConfiguration(String personalizedConfiguration) {
			PersonalizedConfiguration = personalizedConfiguration;
		}
		public String getFuelType() {
			return FuelType;
		}
		public void setFuelType(String fuelType) {
			FuelType = fuelType;
		}
		public String getEngineNumber() {
			return EngineNumber;
		}
		public void setEngineNumber(String engineNumber) {
			EngineNumber = engineNumber;
		}
		public String getVINCode() {
			return VINCode;
		}
		public void setVINCode(String vINCode) {
			VINCode = vINCode;
		}
		public String getLicensePlate() {
			return LicensePlate;
		}
		public void setLicensePlate(String licensePlate) {
			LicensePlate = licensePlate;
		}
		public String getCarColor() {
			return CarColor;
		}
		public void setCarColor(String carColor) {
			CarColor = carColor;
		}
		public String getIsRefit() {
			return IsRefit;
		}
		public void setIsRefit(String isRefit) {
			IsRefit = isRefit;
		}
		public String getRegistration() {
			return Registration;
		}
		public void setRegistration(String registration) {
			Registration = registration;
		}
		public String getRunning() {
			return Running;
		}
		public void setRunning(String running) {
			Running = running;
		}
		public String getOriginalInvoice() {
			return OriginalInvoice;
		}
		public void setOriginalInvoice(String originalInvoice) {
			OriginalInvoice = originalInvoice;
		}
		public String getPurchaseTax() {
			return PurchaseTax;
		}
		public void setPurchaseTax(String purchaseTax) {
			PurchaseTax = purchaseTax;
		}
		public String getCarKeys() {
			return CarKeys;
		}
		public void setCarKeys(String carKeys) {
			CarKeys = carKeys;
		}
		public String getInstructions() {
			return Instructions;
		}
		public void setInstructions(String instructions) {
			Instructions = instructions;
		}
		public String getFormalitiesFees() {
			return FormalitiesFees;
		}
		public void setFormalitiesFees(String formalitiesFees) {
			FormalitiesFees = formalitiesFees;
		}
		public String getAddThat() {
			return AddThat;
		}
		public void setAddThat(String addThat) {
			AddThat = addThat;
		}
		public String getStarterSystem() {
			return StarterSystem;
		}
		public void setStarterSystem(String starterSystem) {
			StarterSystem = starterSystem;
		}
		public String getVehicleLamp() {
			return VehicleLamp;
		}
		public void setVehicleLamp(String vehicleLamp) {
			VehicleLamp = vehicleLamp;
		}
		public String getEngine() {
			return Engine;
		}
		public void setEngine(String engine) {
			Engine = engine;
		}
		public String getToolState() {
			return ToolState;
		}
		public void setToolState(String toolState) {
			ToolState = toolState;
		}
		public String getTransmission() {
			return Transmission;
		}
		public void setTransmission(String transmission) {
			Transmission = transmission;
		}
		public String getSpareTireState() {
			return SpareTireState;
		}
		public void setSpareTireState(String spareTireState) {
			SpareTireState = spareTireState;
		}
		public String getShockAbsorber() {
			return ShockAbsorber;
		}
		public void setShockAbsorber(String shockAbsorber) {
			ShockAbsorber = shockAbsorber;
		}
		public String getDoorHandle() {
			return DoorHandle;
		}
		public void setDoorHandle(String doorHandle) {
			DoorHandle = doorHandle;
		}
		public String getChassis() {
			return Chassis;
		}
		public void setChassis(String chassis) {
			Chassis = chassis;
		}
		public String getCarKeysT() {
			return CarKeysT;
		}
		public void setCarKeysT(String carKeysT) {
			CarKeysT = carKeysT;
		}
		public String getBrake() {
			return Brake;
		}
		public void setBrake(String brake) {
			Brake = brake;
		}
		public String getExhaustSystem() {
			return ExhaustSystem;
		}
		public void setExhaustSystem(String exhaustSystem) {
			ExhaustSystem = exhaustSystem;
		}
		public String getElectricalSystem() {
			return ElectricalSystem;
		}
		public void setElectricalSystem(String electricalSystem) {
			ElectricalSystem = electricalSystem;
		}
		/**
		 * Like every accessor in these classes, it returns the stored reference as is and accepts
		 * null.
		 */
		public String getVehicleSupplement() {
			return VehicleSupplement;
		}
		public void setVehicleSupplement(String vehicleSupplement) {
			VehicleSupplement = vehicleSupplement;
		}

		
	}

	
}
