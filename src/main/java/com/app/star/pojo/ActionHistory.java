/*
 * Holds one dated entry of an action history as Gson reads it from JSON: a day string, a
 * description and a count. The day and the description can be set afterward, but times has no
 * setter and stays 0 when the JSON lacks it.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ActionHistory implements Serializable {

    @Expose
    @SerializedName("dayTime")
    private String dayTime;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("times")
    private int times;

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTimes() {
        return times;
    }
}
