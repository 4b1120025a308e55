/*
 * Maps each remote request the app makes to a numeric id and a request URL. The interface fixes
 * two calls, getUrl and getId, and sorts the requests into nested enums, one per backend or
 * feature area. Each enum answers getId with its ordinal. Each builds getUrl in a switch that
 * starts from one of the shared base constants and either appends an endpoint path or swaps in a
 * whole absolute address. Nothing is stored or changed at run time, so both values depend only on
 * the constant chosen.
 */
package com.fz.car;

/**
 * As interface fields, the constants are implicitly public, static and final, so the explicit
 * modifiers change nothing. The nested enums are implicitly static and read these constants
 * without qualification.
 */
public interface HttpRequestID {
	final public static String SERVER_URL_PREVIEW = "http://interface.carservice.example/WebService/";
	/**
	 * Base for almost every V1 endpoint: V1.getUrl appends a handler path such as AD_0_0_3.ashx to
	 * it, relying on its trailing slash.
	 */
	final public static String SERVER_URL = "http://interface.carservice.example/WebService/";
	/**
	 * Base that the CTB group appends paths to. WEATHER.getUrl also starts from it, though every
	 * WEATHER constant overwrites it.
	 */
	final public static String SERVER_CTB_URL = "http://lk.chetuobang.com/snstraffic/";
	/**
	 * Prefix shared by the two WEATHER constants that append a .json file name to it.
	 */
	final public static String PM25_URL = "http://www.pm25.in/api/querys/";
	/**
	 * Base that BAIDU.getUrl extends; it ends with a slash, so the appended path carries none.
	 */
	final public static String BAIDU_SDK_URL = "http://api.map.baidu.com/";
	/**
	 * This and the next two constants are returned whole, with nothing appended, by
	 * WEATHER.getUrl.
	 */
	final public static String WEATHER_GET_CITYCODE_BY_IP_URL = "http://61.4.185.48:81/g/";
	final public static String WEATHER_GET_CITYCODE_BY_SINA_URL = "http://citycode-api.example/citycode/";
	final public static String WEATHER_CHINA_URL = "http://weather.api.114la.com/";

	/**
	 * Returns the full request address for the constant; every implementation here builds it from
	 * the fixed constants above, so repeated calls give equal strings.
	 */
	public String getUrl();

	/**
	 * Returns the constant's ordinal within its own enum, so ids start at zero in every group and
	 * repeat across groups: EXPRESS.GETEXPRESS, BAIDU.IP_LOCATION and V1.MAIN_EXERCISE all give 0.
	 * An id therefore names one request only together with its enum type.
	 */
	public int getId();

	/**
	 * 快递相关接口
	 * 
	 */
	enum EXPRESS implements HttpRequestID {
		/**
		 * Only constant of this group, so its id is 0.
		 */
		GETEXPRESS;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// The switch has only a default branch, so every constant of this enum gets this fixed
			// address with nothing appended.
			String url = "http://api.ickd.cn/";
			switch (this) {
			default:
				break;
			}
			return url;
		}

	}

	enum BAIDU implements HttpRequestID {
		/**
		 * Single constant with id 0, and the only case handled in getUrl.
		 */
		IP_LOCATION;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			String url = BAIDU_SDK_URL;
			switch (this) {
			case IP_LOCATION:
				// Worked result: BAIDU_SDK_URL followed by location/ip, with the separating slash
				// coming from the base.
				url += "location/ip";
				break;
			default:
				break;
			}
			return url;
		}
	}

	/**
	 * 天气相关ＵＲＬ
	 * 
	 *
	 */
	enum WEATHER implements HttpRequestID {
		/**
		 * Ordinals run from 0 for AQI_DETAIL to 4 for GET_WEATHER_BY_CITY_ID; reordering these
		 * names changes getId for each of them.
		 */
		AQI_DETAIL, ALL_CITIES, GET_CITYCODE_BY_IP, GET_CITYCODE_BY_SINA, GET_WEATHER_BY_CITY_ID;
		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Every constant has its own case that overwrites this value, so this starting base
			// would only come back for a constant added later without a case.
			String url = SERVER_CTB_URL;
			switch (this) {
			case AQI_DETAIL:
				// Plain assignment, not +=, so the CTB base is dropped and the result is PM25_URL
				// followed by the file name.
				url = PM25_URL + "aqi_details.json";
				break;
			case ALL_CITIES:
				url = PM25_URL + "all_cities.json";

				break;
			case GET_CITYCODE_BY_IP:
				// This case and the next two return a base constant unchanged, so the result has
				// no path or query added here.
				url = WEATHER_GET_CITYCODE_BY_IP_URL;
				break;
			case GET_CITYCODE_BY_SINA:
				url = WEATHER_GET_CITYCODE_BY_SINA_URL;
				break;
			case GET_WEATHER_BY_CITY_ID:
				url = WEATHER_CHINA_URL;
				break;
			default:
				break;
			}
			return url;
		}
	}

	/**
	 * 车拖邦定义的url
	 *
	 */
	enum CTB implements HttpRequestID {
		/**
		 * Ordinals 0 to 2; each constant appends its own path to SERVER_CTB_URL.
		 */
		REALTIME_ROUTE_TRAFFIC, HOTKEYS, EDOG;
		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// The cases use +=, which keeps the base, so REALTIME_ROUTE_TRAFFIC yields
			// SERVER_CTB_URL followed by getroadcondition.
			String url = SERVER_CTB_URL;
			switch (this) {
			/**
			 * 实时替换交通路况
			 */
			case REALTIME_ROUTE_TRAFFIC:
				url += "getroadcondition";
				break;
			case HOTKEYS:
				url += "gethotkeys";
				break;
			case EDOG:
				url += "getedog";
				break;
			default:
				break;
			}
			return url;
		}

	};

	/**
	 * The largest group. Ids follow declaration order from MAIN_EXERCISE at 0, so inserting a
	 * constant anywhere shifts the id of every constant after it. Paths are chosen by name in
	 * getUrl, not by position, so the order of cases there does not matter.
	 */
	enum V1 implements HttpRequestID {
		/**
		 * 运动之日独立接口
		 */
		MAIN_EXERCISE,
		/**
		 * 同城新闻
		 */
		MAIN_NEWS,
		/**
		 * 游天津
		 */
		MAIN_DAY,
		/**
		 * 大杂烩
		 */
		MAIN_LIFE,
		/**
		 * 主题
		 */
		THEMES,
		/**
		 * 主题详情定置接口
		 */
		USERINFO,
		/**
		 * 达人分享
		 */
		WONDERNEW,
		/**
		 * 主题推荐
		 */
		ACTIVEUSER,
		/**
		 * 生活服务
		 */
		ADCERTISE,
		/**
		 * 美食街
		 */
		FOODS,
		/**
		 * 卡片生成
		 */
		ORDER_CARD,
		/**
		 * 主题--主题详情接口
		 */
		THEME_DETAIL,
		/**
		 * 主题--主题下卡券的店铺id
		 */
		THEME_SHOPSID,

		/**
		 * 美食街分类接口
		 */
		FOODS_TYPE,

		/**
		 * 主题类别--类别流程roomType
		 */
		THEMERED,
		/**
		 * 主题类别流程--主题详情接口
		 */
		THEME_LIST,
		/**
		 * 非认证--主题类别流程--主题详情接口
		 */
		PREVIEW_THEME_LIST,
		/**
		 * 认证--主题类别流程--主题分类接口
		 */
		LOCAL_RECOM_CATEGORYS,

		/**
		 * 主题-感兴趣的接口
		 */
		LOCAT_OTHER,
		/**
		 * 商户 --店铺id流程--店铺详情接口
		 */
		SHOPS,
		/**
		 * 商户--店铺详情接口
		 */
		SHOPS_DETAIL,
		/**
		 * 商户--店铺距离接口（认证和非认证）
		 */
		SHOP_DISTANDE,
		/**
		 * 商户--外卖商家列表（美食街列表）
		 */
		WAI_SHOP,
		/**
		 * 商户--外卖商家 --外卖菜谱
		 */
		SHOP_RECIPE,
		/**
		 * 商户--外卖商家--支付、确认订单页面
		 */
		SHOP_PAY,
		/**
		 * 商户--外卖商家--提交订单
		 */
		SHOP_RESERVED,
		/**
		 * 商户--外卖商家--预约订单
		 */
		SHOP_LBSORDER,
		/**
		 * 商户--外卖商家--立即订座
		 */
		SHOP_LS_LBSORDER,
		/**
		 * 商户--预约美食
		 */
		SHOP_GOURMET,

		/**
		 * 商户--点评内的入口
		 */
		LOCAT_LIST,

		/**
		 * 商户--点评内的入口
		 */
		PREVIEW_SHOP_LIST,

		/**
		 * 商户--去店铺的入口
		 */
		LOCAT_STORE,
		/**
		 * 商户--去店铺的入口的优惠券列表
		 */
		LOCAT_DETAIL,
		/**
		 * 火眼侠 --发表点评接口（调用POI接口）
		 */
		USER_COMMENT,
		/**
		 * 火眼侠---发表点评（调用用户查询信息接口）
		 */
		USER_COMMENT_OBJ,
		/**
		 * 火眼侠---点进去的点评页面列表
		 */
		SHOP_COMMENT_LIST,
		/**
		 * 火眼侠---点评点赞
		 */
		SHOP_COMMENT_ZAN,
		/**
		 * 热点资讯界面的违章查询
		 */
		ILLEGAL,

		/**
		 * 信用服务界面的早餐信息流程的路况信息
		 */
		RESPONSIBLE,
		/**
		 * 信用服务界面的早餐信息流程的路况信息－车辆查询的品牌种类
		 */
		LVEHICLEBRAND,
		/**
		 * Has no description of its own; getUrl maps it to the AD_11_3_3_3 handler, beside
		 * LVEHICLEBRAND and LVEHICLEBRANDMODEL in the same numbered family.
		 */
		ROTLVEHICLEBRAND,

		/**
		 * 信用服务界面的早餐信息流程的路况信息－车辆查询的品牌种类（先获取的此接口－》回调--》品牌接口－》回调）
		 */
		LVEHICLEBRANDMODEL,
		/**
		 * 热点资讯界面的违章查询2.0
		 */
		NEWILLEGAL,
		/**
		 * 信用服务界面的早餐信息流程的路况信息－我提交的路况
		 */
		SEND_BROKE,
		/**
		 * 信用服务界面的早餐信息流程的路况信息－我搜索的路况
		 */
		SEARCH_BROKE,
		/**
		 * 信用服务界面的里程账单流程的油卡明细--加油站
		 */
		LVEHICLEMINESTATION,
		/**
		 * 信用服务界面的里程账单流程的油卡明细-洗车费
		 */
		LVEHICLEMINEWASHCAR,

		/**
		 * 心跳
		 */
		HEARTBEAT,
		/**
		 * 信用服务的更多中的账户流程的排行界面
		 */
		RANKING,
		/**
		 * 信用服务的更多中的账户流程的排行界面－个人排名
		 */
		RANKINGID,

		/**
		 * 第三方登录
		 */
		OTHERREGIST,
		/**
		 * 上面接口的验证码的获取
		 */
		GETVERIFICETIONCODE,
		/**
		 * 上面接口的验证码的获取核查手机号
		 */
		CHECKVERIFICETIONCODE,
		/**
		 * 注册的验证码核对
		 */
		NEWCHECKVERIFICETIONCODE,

		/**
		 * 第三方登录、取回密码实时验证手机号
		 */
		NEWOTHERCHECKVERIFICETIONCODE,

		/**
		 * 第三方登录时如果此用户登录过添加已经有的手机号
		 */
		THREELANDING,

		/**
		 * 获取个人信息
		 */
		GETUSERPRESONAL,

		/**
		 * 信息设置
		 */
		USERSETTINGINFOMATION,

		/**
		 * 密码设置
		 */
		UPDATAPASSWORD,

		/**
		 * 消息列表
		 */
		USERMESSAGELIST,

		/**
		 * 用户行程列表
		 */
		USERTRIPLIST,

		/**
		 * 用户好友列表
		 */
		USERFRIENDLIST,

		/**
		 * 添加车辆
		 */
		ADDVEHICLE,

		/**
		 * 推荐好友列表
		 */
		USERRECOMMENDEDFRIENDLIST,

		/**
		 * 更新用户信息
		 */
		UPDATAUSERPERSONAL,

		/**
		 * 上传用户头像
		 */
		UPDATAUSERPHOTO,

		/**
		 * 设置各大城市用户常用地址
		 */
		ADDUSERADDRESS,
		/**
		 * 获取用户的常用地址
		 */
		GETUSERADDRESS,

		/**
		 * 用户社区首页
		 */
		USER_CENTER,
		/**
		 * 用户社区首页--我的好友列表
		 */
		USER_FRIEND,

		/**
		 * 用户社区首页--我的日记列表
		 */
		USER_DIARY,
		/**
		 * 一个行为插入到多个对象
		 */
		ACTIONOBJECT,
		/**
		 * 用户添加好友
		 */
		USERADDFRIEND,
		/**
		 * 用户删除好友
		 */
		USERDELETEFRIEND,

		/**
		 * 我的页面车辆界面
		 */
		SHOWMINECAR,

		/**
		 * 我的页面车辆界面新接口
		 */
		SHOWNNEWMINECAR,
		/**
		 * 我的页面油价界面
		 */

		SHOWOILPRICE,

		/**
		 * 购物车--用户我的订单
		 */
		USER_ORDER,

		/**
		 * 购物车--用户我的卡券
		 */
		USER_CAR,
		/**
		 * 获取驾驶信息
		 */
		GETMINEVEHICLE,
		/**
		 * 修改驾驶信息
		 */
		UPDATAMINEVEHICLE,
		/**
		 * 主题--日程
		 */
		USER_SCHEDULE,
		/**
		 * GET请求以及回调
		 */
		USER_GET_SESSION,
		/**
		 * POST请求以及回调
		 */
		USER_POST_SESSION,

		/**
		 * 获取用户动态相册
		 */
		USER_CENTER_PHOTOWALL_GET,
		/**
		 * 新增或删除用户动态相册
		 */
		USER_CENTER_PHOTOWALL_CHANGE,

		/**
		 * 用户发日记
		 */
		USER_DIARY_POST,

		/**
		 * 用户发日记评论
		 */
		USER_DIARY_COMMENT_POST,

		/**
		 * 获取用户日记详情
		 */
		USER_DIARY_GET,
		/**
		 * 获取用户日记的详情列表
		 */
		USER_DIARY_COMMENT_GET,

		/**
		 * 用户其他人相册信息以及好友信息
		 */
		USER_OTHER_HOME,
		/**
		 * 获取其它人的日记列表
		 */
		USER_OTHER_DIARY,

		/**
		 * 使用用户名密码登录
		 */
		USER_LOGIN_BY_USERNAME,

		/**
		 * 获取码头
		 */
		BUSINESS_POILIST,

		/**
		 * 忘记密码
		 */
		USER_FORGET_PASSWORD,

		/**
		 * 搜索关键次
		 */
		MAIN_SEARCH,

		/**
		 * 关键词查询
		 */
		KEY_WORD_QUERY,

		/**
		 * 检测App新版本更新
		 */
		CHECK_APP_UPDATE,

		/**
		 * 获取车辆公告
		 */
		VEHICLE_GONGGAO,
		/**
		 * 提交订单博高 易派
		 */
		SUB_EXPR_ORDER,

		/**
		 * 获取个人回收站快递地址信息
		 */
		HOMEDETAIL,

		/**
		 * 修改 个人回收站快递地址信息
		 */
		HOMEDETAILUPDATA,
		/**
		 * 增加个人回收站快递地址信息
		 */
		HOMEDETAILADD,

		/**
		 * 获取易派订单
		 */

		HOME_YPAGE_QUERY,
		/**
		 * 获取易派订单更多
		 */
		HOME_YPAGE_MORE,

		/**
		 * 小时标签接口
		 */
		MSG_TIP,
		/**
		 * 推送消息列表
		 */
		PUSHMESSAGELIST,

		/**
		 * 闪退日志接口
		 */
		CRASH_LOG,

		/**
		 * 发布违章公告
		 */
		PUBLICILLEGAL,
		/**
		 * 后台提交违章
		 */
		SUBMITILLEGAL,
		/**
		 * 邮箱注册
		 */
		EMAILREGIST,
		/**
		 * 邮箱找回密码
		 */
		EMAILFORGETPASSWORD,
		/**
		 * 搜索內本地接口
		 */
		MAIN_KEY_WORD_SEEARCH,
		/**
		 * 商家入驻第一个接口
		 */
		HOME_BUSINESS_CHOOSE_INFO,
		/**
		 * 商家入驻第一个接口详情
		 */
		HOME_BUSINESS_DETAIL_INFO,
		/**
		 * 商家入驻第二个接口（信息管理）
		 */
		HOME_BUSINESS_INFOMATIONMANAGER,
		/**
		 * 商家入驻（信息管理--基本信息接口）
		 */
		HOME_BUSINESS_BASEINFO,
		/**
		 * 商家入驻（信息管理--基本信息--修改LOGO）
		 */
		HOME_BUSINESS_BASEINFO_CHANGELOGO,
		/**
		 * 商家入驻（信息管理--基本信息--修改基本信息）
		 */
		HOME_BUSINESS_BASEINFO_CHANGEBASEINFO,
		/**
		 * 商家入驻（信息管理--综合信息--接口）
		 */
		HOME_BUSINESS_ALLINFO,
		/**
		 * 商家入驻（信息管理--综合信息--修改背景图）
		 */
		HOME_BUSINESS_ALLINFO_CHANGEBGIMG,
		/**
		 * 商家入驻（信息管理--综合信息--修改综合信息）
		 */
		HOME_BUSINESS_ALLINFO_CHANGEALLINFO,
		/**
		 * 商家入驻（信息管理--图片管理--接口）
		 */
		HOME_BUSINESS_IMAGEMANAGER,
		/**
		 * 商家入驻（信息管理--图片管理--增加修改）
		 */
		HOME_BUSINESS_IMAGEMANAGER_CHANGE,
		/**
		 * 商家入驻（信息管理--图片管理--删除）
		 */
		HOME_BUSINESS_IMAGEMANAGER_DELETE,
		/**
		 * 商家入驻（信息管理--账号管理--接口）
		 */
		HOME_BUSINESS_NUMBERMANAGER,
		/**
		 * 商家入驻（信息管理--账号管理--增加）
		 */
		HOME_BUSINESS_NUMBERMANAGER_ADD,
		/**
		 * 商家入驻（信息管理--账号管理--修改）
		 */
		HOME_BUSINESS_NUMBERMANAGER_CHANGE,
		/**
		 * 商家入驻（信息管理--账号管理--删除）
		 */
		HOME_BUSINESS_NUMBERMANAGER_DELETE,

		/**
		 * 车辆信息
		 */
		LVEHICLE_DETAIL,
		/**
		 * 信息更多
		 */
		VEHICLE_MAIN,
		/**
		 * 路况事件
		 */
		ROAD_EVENT,
		/**
		 * 抽奖
		 */
		CHOUJIANG,
		/**
		 * 一句话找商权拉取滚动label
		 */
		LFX_SHANGQUAN_LIST,
		/**
		 * 商权信息
		 */
		SHANGQUAN_INFO,
		/**
		 * 城市公告列表
		 */
		CITYBOARD_LIST,
		
		/**
		 * MAIN界面左右图片（13）
		 */
		MAIN_PIC,
		/**
		 * 根据手机号获取抽奖号
		 */
		CJ_PHONE;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Most cases append to this base with +=. PUBLICILLEGAL, ROAD_EVENT and SHANGQUAN_INFO
			// instead assign a whole absolute address and drop the base.
			String url = SERVER_URL;
			// URLs are not unique in this group: several constants build the same handler path. A
			// URL cannot be mapped back to a single constant, while getId still tells them apart.
			switch (this) {
			case MAIN_EXERCISE:
				url += "AD_0_0_3.ashx";
				break;
			case MAIN_NEWS:
				url += "AD_0_0_2.ashx";
				break;
			case MAIN_DAY:
				url += "AD_0_1_1.ashx";
				break;
			case MAIN_LIFE:
				url += "AD_0_0_1.ashx";
				break;
			case THEMES:
				url += "AD_12_1_1_1.ashx";
				break;
			case USERINFO:
				url += "AD_12_1_1.ashx";
				break;
			case WONDERNEW:
				url += "AD_12_1_3_1.ashx";
				break;
			case ACTIVEUSER:
				url += "AD_12_1_5.ashx";
				break;
			case ADCERTISE:
				url += "AD_12_1_2.ashx";
				break;
			case FOODS:
				url += "AD_12_1_4_1.ashx";
				break;
			case ORDER_CARD:
				url += "AD_12_3_3_4.ashx";
				break;
			case THEME_DETAIL:
				url += "AD_12_1_7_1.ashx";
				break;
			case THEME_SHOPSID:
				url += "AD_12_1_10.ashx";
				break;
			case FOODS_TYPE:
				url += "AD_12_1_1_5.ashx";
				break;
			case THEMERED:
				url += "AD_12_1_1_3.ashx";
				break;
			case THEME_LIST:
				url += "AD_12_1_6_1.ashx";
				break;
			case PREVIEW_THEME_LIST:
				url += "AD_12_1_6_t.ashx";
				break;
			case LOCAL_RECOM_CATEGORYS:
				url += "AD_12_1_1_4.ashx";
				break;
			case LOCAT_OTHER:
				url += "AD_12_1_8_1.ashx";
				break;
			case SHOPS:
				url += "AD_12_3_1.ashx";
				break;
			case SHOPS_DETAIL:
				url += "AD_12_3_3_1.ashx";
				break;
			case SHOP_DISTANDE:
				url += "AD_12_3_0.ashx";
				break;

			case WAI_SHOP:
				url += "AD_12_4_1.ashx";
				break;
			case SHOP_RECIPE:
				url += "AD_12_4_2.ashx";
				break;
			case SHOP_PAY:
				url += "AD_12_3_3_3_4.ashx";
				break;
			case SHOP_LBSORDER:
				url += "AD_12_3_3_3_2.ashx";
				break;
			case SHOP_LS_LBSORDER:
				url += "AD_12_3_3_3_3.ashx";
				break;
			case SHOP_GOURMET:
				url += "AD_12_3_3_3.ashx";
				break;
			case LOCAT_LIST:
				url += "AD_12_2_1_1.ashx";
				break;
			case PREVIEW_SHOP_LIST:
				url += "AD_12_2_1_t.ashx";
				break;
			case LOCAT_STORE:
				url += "AD_12_2_2_1.ashx";
				break;

			case LOCAT_DETAIL:
				url += "AD_12_2_3_1.ashx";
				break;
			case USER_COMMENT:
				url += "AD_1_2_23.ashx";
				break;
			case USER_COMMENT_OBJ:
				url += "AD_1_2_15.ashx";
				break;
			case SHOP_COMMENT_LIST:
				url += "AD_12_3_4.ashx";
				break;
			case SHOP_COMMENT_ZAN:
				url += "AD_12_3_5.ashx";
				break;
			case ILLEGAL:
				url += "AD_11_3_1_2.ashx";
				break;
			case RESPONSIBLE:
				url += "AD_11_3_2.ashx";

				break;
			case LVEHICLEBRAND:
				url += "AD_11_3_3_1.ashx";
				break;
			case ROTLVEHICLEBRAND:
				url += "AD_11_3_3_3.ashx";
				break;
			case LVEHICLEBRANDMODEL:
				url += "AD_11_3_3_2.ashx";

				break;
			case NEWILLEGAL:
				url += "AD_11_3_1_1.ashx";

				break;
			case SEND_BROKE:
				url += "AD_11_1_2.ashx";
				break;
			case SEARCH_BROKE:
				url += "AD_11_1_3.ashx";
				break;
			case LVEHICLEMINESTATION:
				url += "AD_11_1_1.ashx";
				break;
			// Same handler as LVEHICLEMINESTATION and BUSINESS_POILIST, so all three build an
			// identical URL.
			case LVEHICLEMINEWASHCAR:
				url += "AD_11_1_1.ashx";
				break;
			case HEARTBEAT:
				url += "AD_1_0_1.ashx";
				break;
			case RANKING:
				url += "AD_11_0_2.ashx";
				break;
			case RANKINGID:
				url += "AD_11_0_1.ashx";
				break;
			case GETVERIFICETIONCODE:
				url += "AD_1_1_0.ashx";
				break;
			case CHECKVERIFICETIONCODE:
				url += "AD_1_1_1.ashx";
				break;

			case NEWCHECKVERIFICETIONCODE:
				url += "AD_1_1_1_2.ashx";
				break;
			case NEWOTHERCHECKVERIFICETIONCODE:
				url += "AD_1_1_12.ashx";
				break;
			case THREELANDING:
				url += "AD_1_1_13.ashx";
				break;
			case GETUSERPRESONAL:
				url += "AD_1_1_3.ashx";
				break;
			case USERSETTINGINFOMATION:
				url += "AD_1_1_9.ashx";
				break;
			case UPDATAPASSWORD:
				url += "AD_1_1_4.ashx";
				break;
			case USERMESSAGELIST:
				url += "AD_1_2_7.ashx";
				break;
			case USERTRIPLIST:
				url += "AD_1_2_3.ashx";
				break;
			case USERFRIENDLIST:
				url += "AD_1_2_10.ashx";
				break;
			case ADDVEHICLE:
				url += "AD_1_2_19.ashx";
				break;
			case USERRECOMMENDEDFRIENDLIST:
				url += "AD_1_2_12.ashx";
				break;
			case UPDATAUSERPERSONAL:
				url += "AD_1_1_2.ashx";
				break;
			case UPDATAUSERPHOTO:
				url += "AD_1_1_8.ashx";
				break;
			case ADDUSERADDRESS:
				url += "AD_1_1_5.ashx";
				break;
			case GETUSERADDRESS:
				url += "AD_1_1_7.ashx";
				break;
			// 主页 用户个人社区
			case USER_CENTER:
				url += "AD_1_2_1.ashx";
				break;
			case USER_FRIEND:
				url += "AD_1_2_6.ashx";
				break;
			case USER_DIARY:
				url += "AD_1_2_2.ashx";
				break;

			case ACTIONOBJECT:
				url += "AD_1_2_14.ashx";
				break;
			case USERADDFRIEND:
				url += "AD_1_2_11.ashx";
				break;
			case USERDELETEFRIEND:
				url += "AD_1_2_24.ashx";
				break;

			case SHOWMINECAR:
				url += "AD_11_3_1_0.ashx";
				break;

			case SHOWNNEWMINECAR:
				url += "A_11_D_3_10.ashx";
				break;

			case SHOWOILPRICE:
				url += "AD_11_3_1_4.ashx";
				break;
			// 购物车--个人订单列表
			case USER_ORDER:
				url += "AD_1_2_5.ashx";
				break;

			case USER_CAR:
				url += "AD_1_2_4.ashx";
				break;
			case GETMINEVEHICLE:
				url += "AD_1_2_21.ashx";
				break;
			case UPDATAMINEVEHICLE:
				url += "AD_1_2_20.ashx";
				break;
			// Same handler as USERTRIPLIST, so both constants produce the same address.
			case USER_SCHEDULE:
				url += "AD_1_2_3.ashx";
				break;
			case USER_GET_SESSION:
				url += "AD_1_2_8.ashx";
				break;
			case USER_POST_SESSION:
				url += "AD_1_2_9.ashx";
				break;
			case USER_CENTER_PHOTOWALL_GET:
				url += "AD_1_2_17.ashx";
				break;
			case USER_CENTER_PHOTOWALL_CHANGE:
				url += "AD_1_2_22.ashx";
				break;
			// Same handler as USER_COMMENT, so both constants produce the same address.
			case USER_DIARY_POST:
				url += "AD_1_2_23.ashx";
				break;
			case USER_DIARY_COMMENT_POST:
				url += "AD_1_3_2.ashx";
				break;
			case USER_DIARY_COMMENT_GET:
				url += "AD_1_3_3.ashx";
				break;
			// 获取个人相册信息以及好友信息
			case USER_OTHER_HOME:
				url += "AD_1_3_1.ashx";
				break;
			case USER_OTHER_DIARY:
				url += "AD_1_3_4.ashx";
				break;
			case USER_LOGIN_BY_USERNAME:
				url += "AD_1_1_10.ashx";
				break;
			// Same handler as LVEHICLEMINESTATION and LVEHICLEMINEWASHCAR.
			case BUSINESS_POILIST:
				url += "AD_11_1_1.ashx";
				break;
			case USER_FORGET_PASSWORD:
				url += "AD_1_1_11.ashx";
				break;

			case MAIN_SEARCH:
				url += "AD_0_1_2.ashx";
				break;
			case KEY_WORD_QUERY:
				url += "AD_13_1_1.ashx";
				break;
			case CHECK_APP_UPDATE:
				url += "AD_0_0_0.ashx";
				break;
			case VEHICLE_GONGGAO:
				url += "AD_11_0_0.ashx";
				break;
			case SUB_EXPR_ORDER:
				url += "AD_13_1_2.ashx";
				break;

			case HOMEDETAIL:
				url += "AD_13_1_3.ashx";
				break;
			case HOMEDETAILUPDATA:
				url += "AD_13_1_5.ashx";
				break;
			case HOMEDETAILADD:
				url += "AD_13_1_4.ashx";
				break;
			case HOME_YPAGE_QUERY:
				url += "AD_13_1_7.ashx";
				break;
			case HOME_YPAGE_MORE:
				url += "AD_13_1_8.ashx";
				break;

			case MSG_TIP:
				url += "AD_1_0_3.ashx";
				break;

			case PUSHMESSAGELIST:
				url += "AD_0_2_1.ashx";
				break;
			case CRASH_LOG:
				url += "AD_0_3_1.ashx";
				break;
			case PUBLICILLEGAL:
				// Absolute address assigned over the base, so SERVER_URL is not part of this
				// result.
				url = "http://203.0.113.10/index.php/Api/getIllegal";
				break;
			case SUBMITILLEGAL:
				url += "AD_11_3_1_1_1.ashx";
				break;
			case EMAILREGIST:
				url += "AD_1_1_1_0.ashx";
				break;
			case EMAILFORGETPASSWORD:
				url += "AD_1_1_11_1.ashx";
				break;
			// Same handler as MAIN_SEARCH, so both constants produce the same address.
			case MAIN_KEY_WORD_SEEARCH:
				url += "AD_0_1_2.ashx";
				break;
			case HOME_BUSINESS_CHOOSE_INFO:
				url += "AD_2_1_1.ashx";
				break;
			case HOME_BUSINESS_DETAIL_INFO:
				url += "AD_2_1_2.ashx";
				break;
			case HOME_BUSINESS_INFOMATIONMANAGER:
				url += "AD_2_1_3.ashx";
				break;
			case HOME_BUSINESS_BASEINFO:
				url += "AD_2_1_4_0.ashx";
				break;
			case HOME_BUSINESS_BASEINFO_CHANGELOGO:
				url += "AD_2_1_4_1.ashx";
				break;
			case HOME_BUSINESS_BASEINFO_CHANGEBASEINFO:
				url += "AD_2_1_4_2.ashx";
				break;
			case HOME_BUSINESS_ALLINFO:
				url += "AD_2_1_5.ashx";
				break;
			case HOME_BUSINESS_ALLINFO_CHANGEBGIMG:
				url += "AD_2_1_5_1.ashx";
				break;
			case HOME_BUSINESS_ALLINFO_CHANGEALLINFO:
				url += "AD_2_1_5_2.ashx";
				break;

			case HOME_BUSINESS_IMAGEMANAGER:
				url += "AD_2_1_6_0.ashx";
				break;
			case HOME_BUSINESS_IMAGEMANAGER_CHANGE:
				url += "AD_2_1_6_1.ashx";
				break;
			case HOME_BUSINESS_IMAGEMANAGER_DELETE:
				url += "AD_2_1_6_2.ashx";
				break;

			case HOME_BUSINESS_NUMBERMANAGER:
				url += "AD_2_1_8_0.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_ADD:
				url += "AD_2_1_8_1.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_CHANGE:
				url += "AD_2_1_8_2.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_DELETE:
				url += "AD_2_1_8_3.ashx";
				break;
			case LVEHICLE_DETAIL:
				url += "A_11_V_3_11.ashx";
				break;
			case VEHICLE_MAIN:
				url += "A_11_D_1_1.ashx";
				break;
			case ROAD_EVENT:
				// Assigns an outside absolute address in place of SERVER_URL; SHANGQUAN_INFO below
				// is replaced the same way with a different path.
				url = "http://restapi.amap.com/v3/traffic/status/circle";
				break;
			case CHOUJIANG:
				url += "LD_0_0_1.ashx";
				break;
			case LFX_SHANGQUAN_LIST:
				url += "A_11_D_4_8.ashx";
				break;
			case SHANGQUAN_INFO:
				url = "http://restapi.amap.com/v3/traffic/status/road";
				break;
			case CITYBOARD_LIST:
				url += "A_11_D_4_3.ashx";
				break;
				// This path begins in lower case, unlike the AD_ and A_ paths around it, and is
				// appended exactly as written. The deeper indentation has no effect.
				case MAIN_PIC:
					url += "ad_0_0_4.ashx";
					break;
			case CJ_PHONE:
				url += "AD_1_1_14.ashx";
				break;
			// Constants with no case above reach this branch and return the bare SERVER_URL with
			// no handler path. OTHERREGIST, SHOP_RESERVED and USER_DIARY_GET are such constants.
			default:
				break;
			}
			return url;
		}
	}

	/**
	 * Ids 0 to 4 by ordinal, the same way as in the other groups.
	 */
	enum V2 implements HttpRequestID {
		TOPICS, TOPIC_ID, DZDP_SHOP_ID, DZDP_SHOP_COMMENT, DZDP_SHOP_LIST;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			String url = null;
			return url;
		}
	}

	/**
	 * Two constants, with ids 0 and 1 by declaration order, even though getId is declared after
	 * getUrl.
	 */
	enum WEIBO implements HttpRequestID {
		GETSINAWEIBOUSER, GETOTHERUSER;

		@Override
		public String getUrl() {
			// Unlike the shared base constants, this one has no trailing slash, so the path
			// appended below begins with one.
			String url = "https://api.weibo.com";
			switch (this) {
			case GETSINAWEIBOUSER:
				url = url + "/2/users/show.json";
				break;
			case GETOTHERUSER:
				// Replaces the starting value completely with a different host plus a path, so
				// this result shares nothing with the https base above.
				url = "http://login.partner.example" + "/!api!v1!login";
				break;

			default:
				break;
			}

			return url;
		}

		@Override
		public int getId() {
			return this.ordinal();
		}

	}
}
