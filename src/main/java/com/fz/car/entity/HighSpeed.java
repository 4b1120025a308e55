/*
 * Carries one highway's name, line number, condition and status as strings, and implements
 * Parcelable so instances can travel in Android Bundles and Intents.
 */
package com.fz.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HighSpeed  implements Parcelable {
    
    private String roadname;//高速名称
    private String roadnum;//高速名线号
    private String roadcondition;//高速名线状态
    private String roadstatus;//高速状态

    public String getRoadname() {
        return roadname;
    }
    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }
    public String getRoadnum() {
        return roadnum;
    }
    public void setRoadnum(String roadnum) {
        this.roadnum = roadnum;
    }
    public String getRoadcondition() {
        return roadcondition;
    }
    public void setRoadcondition(String roadcondition) {
        this.roadcondition = roadcondition;
    }
    public String getRoadstatus() {
        return roadstatus;
    }
    public void setRoadstatus(String roadstatus) {
        this.roadstatus = roadstatus;
    }
    /**
     * Android looks up this field to rebuild instances, so it must stay public, static and named
     * exactly CREATOR.
     */
    public static final Parcelable.Creator<HighSpeed> CREATOR = new Creator<HighSpeed>() {
        public HighSpeed createFromParcel(Parcel source) {
            // read order matches writeToParcel
            HighSpeed vo = new HighSpeed();
            // Values come back in the written order: condition, name, number, status. Changing one
            // side alone silently shifts the values, so, for example, the name would land in
            // roadcondition.
            vo.roadcondition = source.readString();
            vo.roadname = source.readString();
            vo.roadnum = source.readString();
            vo.roadstatus = source.readString();
            return vo;
        }

        public HighSpeed[] newArray(int size) {
            return new HighSpeed[size];
        }
    };
    
    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with createFromParcel, so any new field must be added
        // at the same position on both sides.
        dest.writeString(roadcondition);
        dest.writeString(roadname);
        dest.writeString(roadnum);
        dest.writeString(roadstatus);
    }
    
}
