/*
 * Plain, non-serializable bean for one board report, with road, free-text remark, type code and
 * post time all as strings. Nothing here checks the code or parses the time, so callers that sort
 * or filter must convert them.
 */
package com.fz.car.entity;

/**
 * 路况看板的一条报告
 * traffictype: 1拥堵 2交警 3事故 4施工; posttime: yyyy-MM-dd HH:mm:ss
 */
public class VehicleCityBoardListVO {
	private String road;
	private String remark;
	private String traffictype;
	private String posttime;

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTraffictype() {
		return traffictype;
	}

	public void setTraffictype(String traffictype) {
		this.traffictype = traffictype;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
}
