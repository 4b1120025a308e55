/*
 * Holds one located item as strings: push object id, shop id, object id, type and name, push
 * reason, shop position, link, score2, comment count, shop name, zcxid and c_arrdess_dess. It can
 * be built empty and filled through setters, or built in one step with the thirteen-argument
 * constructor. toString prints every field. A fixed serialVersionUID keeps serialized copies
 * readable across compatible field changes.
 */
package com.fz.car.entity;

import java.io.Serializable;

public class LocatObjsVo  implements Serializable{
	/**
	 * Set by hand, so Java serialization does not derive an id from the class shape; copies
	 * written before a field is added still read back, with the new field left null.
	 */
	private static final long serialVersionUID = 7530055296434714458L;
	private String pushobjectid;
	
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getPushobjectid() {
		return pushobjectid;
	}
	public void setPushobjectid(String pushobjectid) {
		this.pushobjectid = pushobjectid;
	}
	public String getObj_id() {
		return obj_id;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public String getObj_type() {
		return obj_type;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
	public String getObj_name() {
		return obj_name;
	}
	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}
	public String getPush_reason() {
		return push_reason;
	}
	public void setPush_reason(String push_reason) {
		this.push_reason = push_reason;
	}
	public String getShop_pos() {
		return shop_pos;
	}
	public void setShop_pos(String shop_pos) {
		this.shop_pos = shop_pos;
	}
	public String getObj_url() {
		return obj_url;
	}
	public void setObj_url(String obj_url) {
		this.obj_url = obj_url;
	}
	public String getScore2() {
		return score2;
	}
	public void setScore2(String score2) {
		this.score2 = score2;
	}
	public String getComments_count() {
		return comments_count;
	}
	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getZcxid() {
		return zcxid;
	}
	public void setZcxid(String zcxid) {
		this.zcxid = zcxid;
	}
	/**
	 * Most fields are declared here, after their accessors, while pushobjectid and c_arrdess_dess
	 * are declared elsewhere in the class, so check all three places when adding a field.
	 */
	private String shop_id;
	private String obj_id;
	private String obj_type;
	private String obj_name;
	private String push_reason;
	private String shop_pos;
	private String obj_url;
	private String score2;
	private String comments_count;
	private String shopname;
	private String zcxid;
	@Override
	public String toString() {
		// Labels shop_id as "shopid", so the log text and the field name differ. Every field is
		// concatenated, and null fields print as "null".
		return "LocatObjsVo [pushobjectid=" + pushobjectid + ", shopid="
				+ shop_id + ", obj_id=" + obj_id + ", obj_type="
				+ obj_type + ", obj_name=" + obj_name + ", push_reason="
				+ push_reason + ", shop_pos=" + shop_pos + ", obj_url="
				+ obj_url + ", score2=" + score2 + ", comments_count="
				+ comments_count + ", shopname=" + shopname + ", zcxid=" + zcxid
				+ 
				", c_arrdess_dess=" + c_arrdess_dess + "]";
	}
	public String getC_arrdess_dess() {
		return c_arrdess_dess;
	}
	public void setC_arrdess_dess(String c_arrdess_dess) {
		this.c_arrdess_dess = c_arrdess_dess;
	}
	
	private String c_arrdess_dess;
	
	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public LocatObjsVo(){}

	/**
	 * Static accessor that returns the constant and touches no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * All thirteen parameters are strings taken by position, so the compiler cannot catch two
	 * swapped arguments. For example, the second argument becomes shop_id and the last becomes
	 * c_arrdess_dess.
	 */
	public LocatObjsVo(String pushobjectid, String shopid, String obj_id,
			String obj_type, String obj_name, String push_reason,
			String shop_pos, String obj_url, String score2,String comments_count,String shopname,String zcxid,String c_arrdess_dess) {
		super();
		this.pushobjectid = pushobjectid;
		this.shop_id = shopid;
		this.obj_id = obj_id;
		this.obj_type = obj_type;
		this.obj_name = obj_name;
		this.push_reason = push_reason;
		this.shop_pos = shop_pos;
		this.obj_url = obj_url;
		this.score2 = score2;
		this.comments_count = comments_count;
		this.shopname = shopname;
		this.zcxid = zcxid;
		this.c_arrdess_dess = c_arrdess_dess;
	}
}
