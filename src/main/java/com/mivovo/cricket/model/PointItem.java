/*
 * Mutable holder of three strings (a time, a description and a point value), each stored as given
 * by the constructor with no parsing or null checks.
 */
package com.mivovo.cricket.model;

public class PointItem {

    private String pointtime;
    private String pointdescription;
    /**
     * Kept as a String, so any arithmetic on points needs the caller to parse it first.
     */
    private String point;

    public PointItem(String pointtime, String pointdescription, String point){
        this.pointtime = pointtime;
        this.pointdescription = pointdescription;
        this.point = point;
    }

    public String getPointTime() {
        return this.pointtime;
    }

    public void setPointTime(String pointtime) {
        this.pointtime = pointtime;
    }

    public String getPointDescription() {
        return this.pointdescription;
    }

    public void setPointDescription(String pointdescription){
        this.pointdescription = pointdescription;
    }

    public String getPoint(){
        return this.point;
    }

    public void setPoint(String point){
        this.point = point;
    }
}
