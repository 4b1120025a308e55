/*
 * Holds shared constants: server endpoint URLs, integer result codes and the key names of response
 * fields. Each endpoint is built by joining a host, a handler path and an "action=" query
 * parameter. Every field is static final and set from a constant expression, so each one is a
 * compile-time constant. The compiler copies these values into the classes that use them, so a
 * changed value only takes effect once those classes are recompiled too.
 */
package com.fz.car.utily;

public class Config {
	public static final String PKNAME = "comfzcar";
	/**
	 * Every handler base below starts with this host, so changing it moves all those endpoints.
	 * HIGHROAD, VERSIONINFO, ROUTECONDITON and IMG_URL carry their own hosts and do not follow it.
	 */
	private static final String BASE_URL = "http://api.carservice.example";

	/**
	 * Result codes are plain ints with no enum around them, so callers compare raw values. SUCCESS
	 * is 0 and ERROR is 1, while the remaining codes sit outside that pair.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int VALID_CODE_ERROR = -1;
	public static final int NUMBER_EMPTY = 9;
	public static final int NUMBER_ALREADY = 9;
	public static final int NETWORK_NULL = -99;

	public static final String HIGHROAD = "http://baidu.com";

	public static final String VERSIONINFO = "http://app.carservice.example/version.htm";
	/**
	 * The value already ends in "?", so a caller appends its first query parameter directly and
	 * joins any further ones with "&".
	 */
	public static final String ROUTECONDITON = "http://203.0.113.18/v3/traffic/status/road?";

	/**
	 * The base ends in "?", so each action becomes the first query parameter. For example, LOGIN
	 * resolves to BASE_URL + "/user/passport.ashx?action=login". Extra parameters must be appended
	 * with "&".
	 */
	private static final String LOGIN_REGISTE_URL = BASE_URL + "/user/passport.ashx?";
	public static final String LOGIN = LOGIN_REGISTE_URL + "action=login";
	public static final String REGISTER = LOGIN_REGISTE_URL + "action=register";
	public static final String REGION = LOGIN_REGISTE_URL + "action=getregionname";
	public static final String REGION_ID = LOGIN_REGISTE_URL	+ "action=getregionname";
	public static final String GETCHECKCODE = LOGIN_REGISTE_URL	+ "action=getcode";
	public static final String UPLOADPHOTO = LOGIN_REGISTE_URL	+ "action=updateuserphoto";
	public static final String USERMODPWD = LOGIN_REGISTE_URL	+ "action=updatepassword";
	public static final String MODIFYMSG = LOGIN_REGISTE_URL	+ "action=updateuser";
	public static final String GETPWDCHECKCODE = LOGIN_REGISTE_URL + "action=getpasswordcode"; 
	public static final String CHECKCODE = LOGIN_REGISTE_URL + "action=checkpasswordcode"; 
	public static final String CHANGEPWD = LOGIN_REGISTE_URL + "action=updateuserpassword"; 
	public static final String ISREGISTE = LOGIN_REGISTE_URL + "action=getuserbyusername"; 
	public static final String GETPOINTS = LOGIN_REGISTE_URL + "action=getuserpointbyuserid"; 
	public static final String GETPOINTSLIST = LOGIN_REGISTE_URL + "action=getmypointlog";

	// cwbh 车务办理
	private static final String PROJECT_URL = BASE_URL
			+ "/car/car.ashx?";
	/**
	 * Each car-handler endpoint differs only in its action value. For example, CITY resolves to
	 * BASE_URL + "/car/car.ashx?action=getcity".
	 */
	public static final String COMPANY = PROJECT_URL + "action=getcompany";
	public static final String COUNTRY = PROJECT_URL + "action=getcountry";
	public static final String PROVINCE = PROJECT_URL + "action=getprovince";
	public static final String CITY = PROJECT_URL + "action=getcity";
	public static final String CARBRAND = PROJECT_URL + "action=getcarbrand";
	public static final String CARTYPE = PROJECT_URL + "action=getcartype";
	public static final String CARVERSION = PROJECT_URL + "action=getcarversion";
	public static final String ADDUSERCAR = PROJECT_URL + "action=addusercar";
	public static final String DELETEUSERCAR = PROJECT_URL + "action=deleteusercar";
	public static final String UPDATEUSERCAR = PROJECT_URL + "action=updateusercar";
	public static final String USERCAR = PROJECT_URL + "action=getusercar";
	public static final String USERCARLIST = PROJECT_URL + "action=getusercarlist";
	public static final String GETCAROFFICE = PROJECT_URL + "action=getbusoffice"; 
	public static final String GETCAROFFICESERVICE = PROJECT_URL + "action=getbusofficeservice"; 
	public static final String GETCARSERVICELIST = PROJECT_URL + "action=getbusserviceitem";
	public static final String CARSERVICEPAY = PROJECT_URL + "action=paybusserviceapply";
	public static final String CARSERVICEAPPLY = PROJECT_URL + "action=busservicesapply";
	public static final String CAN_CHEWU_APPLY=PROJECT_URL + "action=deletebusserviceapply";
	public static final String USERCARSERVICEAPPLY = PROJECT_URL + "action=getbusserviceapply";
	public static final String USERCARSERVICEAPPLYLIST = PROJECT_URL + "action=getmybusserviceapplylist";
	public static final String GETUSECARLIST_P = PROJECT_URL + "action=getusedcarlist";
	public static final String GETUSECARLIST = PROJECT_URL + "action=getmyusedcarlist";
	public static final String CARBASICMSG = PROJECT_URL + "action=getusedcar";
	public static final String CARREQUIER = PROJECT_URL + "action=getusedcarrpaint";
	public static final String CARINJUERY = PROJECT_URL + "action=getusedcarinjury";
	public static final String ADDUSEDCAR = PROJECT_URL + "action=addusedcar";
	public static final String GETUSEDCARCOUNT = PROJECT_URL + "action=getmyusedcarnum";
	public static final String USERBUYLOG = PROJECT_URL + "action=myusedcarpurchaseloglist"; 
	public static final String BUYUSEDCAR = PROJECT_URL + "action=addusedcarpurchaselog";
	public static final String DELUSERBUYLOG = PROJECT_URL + "action=deleteusedcarpurchaselog";
	public static final String DELMYUSEDCAR = PROJECT_URL + "action=deleteusedcar";
	public static final String CARATTR = PROJECT_URL + "action=getcarattribute";
	public static final String CAREXHIBITIONSIGNUP = PROJECT_URL + "action=applyautoshow"; 
	public static final String GETCAREXHIBITIONDEL = PROJECT_URL + "action=getautoshow"; 
	public static final String COMMON_GET_ADIMAGE_URL = PROJECT_URL + "action=getadlist";
	public static final String COMPANYLIST = PROJECT_URL + "action=getcompanylist"; 

	// 金融产品
	public static final String FINANCE_URL = BASE_URL + "/loan/loan.ashx?";
	public static final String FINANCE_LOAN = FINANCE_URL + "action=loan";
	public static final String FINANCE_LOAN_COUNT = FINANCE_URL + "action=compute";
	public static final String FINANCE_LOAN_RATE = FINANCE_URL + "action=rate";
	public static final String FINANCE_LOAN_SCAN = FINANCE_URL + "action=scan";
	public static final String GETUSERFINANCELIST = FINANCE_URL + "action=getloan";
	public static final String DELETELOAN = FINANCE_URL + "action=deleteloanapply";
	// action=getpicc
	public static final String GETMYINSURANCEORDER = BASE_URL
			+ "/insurance/insurance.ashx?action=getpicc";
	// action=deleteinsurance
	public static final String CANCLE_INSURANCE_ORDRE = BASE_URL + "/insurance/insurance.ashx?action=deleteinsurance";
	// 保险
	private static final String INSURANCE_URL = BASE_URL
			+ "/insurance/insurance.ashx?";
	/**
	 * These two endpoints use the same handler as GETMYINSURANCEORDER and CANCLE_INSURANCE_ORDRE;
	 * only the action value differs.
	 */
	public static final String INSURANCECOUNT = INSURANCE_URL + "action=picc";
	public static final String POSTINSURANCE = INSURANCE_URL + "action=subpicc"; 

	// 网络请求返回值参数
	public static final String DATA = "data";
	public static final String MSG = "msg";
	public static final String STATUS = "flag";

	/**
	 * This host differs from BASE_URL and has no trailing slash, so any path joined to it must
	 * supply its own leading "/".
	 */
	public static final String IMG_URL = "http://manage.carservice.example";

	// 支付相关
	private static final String PAY_URL = BASE_URL + "/pay/pay.ashx?";
	public static final String CHECKPAY = PAY_URL + "action=checkpay";
	public static final String MODIFYPAYMONEYANDPOINTS = PAY_URL + "action=updateorder";
	public static final String GETORDERDEL = PAY_URL + "action=getorder";
}
