/*
 * Serializable bean for one points record: integer direction and type codes, an integer amount,
 * and creation time and remark as text. Accessors copy values without any checks.
 */
package com.fz.car.usercenter.entity;

import java.io.Serializable;

/**
 * @description 车币(积分)记录: 一条收入/支出/返还
 */
public class MyPoints implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized records readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 0 收入, 1 支出, 2 返还 */
	private int Consume;
	private int IntegralCount;
	/** 100 注册 ... 401 发布二手车 */
	private int IntegralType;
	private String CreateTime;
	private String Remark;

	public int getConsume() {
		return Consume;
	}

	public void setConsume(int consume) {
		Consume = consume;
	}

	public int getIntegralCount() {
		return IntegralCount;
	}

	public void setIntegralCount(int integralCount) {
		IntegralCount = integralCount;
	}

	public int getIntegralType() {
		return IntegralType;
	}

	public void setIntegralType(int integralType) {
		IntegralType = integralType;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
