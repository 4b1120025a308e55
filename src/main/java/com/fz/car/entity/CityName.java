package com.fz.car.entity;

// 城市 (getcity): the same Id and Name as a Province row
public class CityName extends Province {
}
