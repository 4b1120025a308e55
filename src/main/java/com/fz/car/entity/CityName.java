package com.fz.car.entity;

import java.io.Serializable;

// 城市 (getcity)
public class CityName implements Serializable {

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
