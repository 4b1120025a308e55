/*
 * Holds one car type record, with id, name, creation time, sort position and show flag, every
 * field a string with plain bean accessors.
 */
package com.fz.car.entity;

import java.io.Serializable;

public class CarClass implements Serializable{

       private String CarTypeID;	
       private String CarTypeName;
       private String CreateTime;
       /**
        * ShowSort is text, so ordering by it directly puts "10" before "9"; parse it to a number
        * before sorting.
        */
       private String ShowSort;
       private String IsShow;

    public String getCarTypeID() {
        return CarTypeID;
    }

    public void setCarTypeID(String carTypeID) {
        CarTypeID = carTypeID;
    }

    public String getCarTypeName() {
        return CarTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        CarTypeName = carTypeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getShowSort() {
        return ShowSort;
    }

    public void setShowSort(String showSort) {
        ShowSort = showSort;
    }

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }
}
