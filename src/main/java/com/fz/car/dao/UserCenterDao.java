/*
 * Wraps the user-centre server calls: car-care applications, used-car listings and purchase
 * requests, car attributes and types, loan applications, insurance and payment orders, and points.
 * Every method hands the caller's string parameter map, a fixed endpoint URL and an entity class
 * to the inherited getHashmapList, and returns that map as it is. No method reads, checks or adds
 * to the parameters itself. The only state is the lazily created shared instance, so callers use
 * getInstance instead of constructing new objects.
 */
package com.fz.car.dao;

import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.entity.PointsPercent;
import com.fz.car.usercenter.entity.CarAttribute;
import com.fz.car.usercenter.entity.Cartype;
import com.fz.car.usercenter.entity.MyCarService;
import com.fz.car.usercenter.entity.MyFinanceLoan;
import com.fz.car.usercenter.entity.MyInsuranceOrder;
import com.fz.car.usercenter.entity.MyPoints;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.usercenter.entity.OrderDel;
import com.fz.car.usercenter.entity.UserBuyCarLog;

import java.util.HashMap;

/**
 * 用户中心
 */
public class UserCenterDao extends BaseDao{

	/**
	 * Holds the one shared instance and stays null until getInstance is first called.
	 */
	private static UserCenterDao userCenterDao;

	/**
	 * The first call builds the instance, and every later call returns that same object, because
	 * nothing else assigns the field.
	 */
	public static UserCenterDao getInstance() {
		if (userCenterDao == null) {
			userCenterDao = new UserCenterDao();
		}
		return userCenterDao;
	}
	
	
	//我的車護
	public HashMap<String, Object> getMyCarService(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getmybusserviceapplylist", params, CheWuApply.class);
	}
	
	//删除贷款申请
	public HashMap<String, Object> deleteLoan(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/loan/loan.ashx?action=deleteloanapply", params, CheWuApply.class);
	}
	
	//获得我的二手车列表	
	public HashMap<String, Object> getMyUseCar(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getmyusedcarlist", params, MyUseCar.class);
	}
	
	//我的求购二手车记录
	public HashMap<String, Object> getUserBuyLog(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=myusedcarpurchaseloglist", params, UserBuyCarLog.class);
	}		
	//删除 我出售的二手车
	public HashMap<String, Object> deleteMyusecar(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=deleteusedcar", params, MyCarService.class);
	}	

	//删除 求购二手车	
	public HashMap<String, Object> deleteUserBuyLog(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=deleteusedcarpurchaselog", params, MyCarService.class);
	}		
		
	//获得汽车属性	
	public HashMap<String, Object> getCarAttri(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcarattribute", params, CarAttribute.class);
	}	
	
	//获得车型
	public HashMap<String, Object> getCarType(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=getcartype", params, Cartype.class);
	}
	
	//发布二手车	
	public HashMap<String, Object> addUseCar(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/car/car.ashx?action=addusedcar", params, CarAttribute.class);
	}
	
	//获得车贷、转按揭的申请列表	
	public HashMap<String, Object> getFinanceList(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/loan/loan.ashx?action=getloan", params, MyFinanceLoan.class);
	}
	//获得保险订单
	public HashMap<String, Object> getInsuranceOrder(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/insurance/insurance.ashx?action=getpicc", params, MyInsuranceOrder.class);
	}

	//支付成功修改付款
	public HashMap<String, Object> modifyPaymoneyandpoints(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/pay/pay.ashx?action=updateorder", params,MyInsuranceOrder.class);
	}	
	//根据OrderCode 获得 填写的单子
	public HashMap<String, Object> getOrderDel(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/pay/pay.ashx?action=getorder", params, OrderDel.class);
	}

	//检测支付是否成功
	public HashMap<String, Object> checkPay(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/pay/pay.ashx?action=checkpay", params, OrderDel.class);
	}
				
	//获得用户积分
	public HashMap<String, Object> getPoints(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/user/passport.ashx?action=getuserpointbyuserid", params, PointsPercent.class);
	}
	//获得积分记录
	public HashMap<String, Object> getPointsList(HashMap<String, String> params){
		return getHashmapList("http://api.vehicleapp.example/user/passport.ashx?action=getmypointlog", params, MyPoints.class);
	}
}
