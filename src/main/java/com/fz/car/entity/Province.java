/*
 * Serializable pair of an Id and a display Name, both strings, with plain accessors. CityName
 * inherits it unchanged.
 */
package com.fz.car.entity;

import java.io.Serializable;

// 省 / 市 / 区 (getprovince, getcity, getcountry)
public class Province implements Serializable {

	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
