/*
 * Gson model of a setting for one weekday: an integer weekDay, start and end times kept as raw
 * strings, and a nested module map, all exposed through getters only.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

public class ClassingSetting implements Serializable {

    @Expose
    @SerializedName("weekDay")
    private int weekDay;

    @Expose
    @SerializedName("startTime")
    private String startTime;

    @Expose
    @SerializedName("endTime")
    private String endTime;

    /**
     * Two-level map parsed from a JSON object of objects whose inner values must be whole numbers;
     * for example {"a":{"b":1}} gives module.get("a").get("b") equal to 1.
     */
    @Expose
    @SerializedName("module")
    private Map<String,Map<String,Integer>> module;

    public int getWeekDay() {
        return weekDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Map<String,Map<String,Integer>> getModule() {
        return module;
    }
}
