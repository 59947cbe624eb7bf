/*
 * Gson model of a lesson: id, course name, a start time kept as a raw string, a coin amount,
 * address and description, plus its own province, city and area objects and a nested AflatunInfo.
 * Everything is read only through getters, so a lesson reflects exactly what the JSON held, with 0
 * or null for absent keys.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AflatunLesson implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("courseName")
    private String courseName;

    @Expose
    @SerializedName("startTime")
    private String startTime;

    /**
     * A whole number from the JSON 'coin' key; Gson rejects a fractional or non-numeric value here
     * instead of rounding it.
     */
    @Expose
    @SerializedName("coin")
    private int coin;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("province")
    private ShengFenModel province;

    @Expose
    @SerializedName("city")
    private CitisModel city;

    @Expose
    @SerializedName("area")
    private QuXianModel area;

    /**
     * The nested info object carries its own province, city and area, separate from this lesson's
     * location fields above.
     */
    @Expose
    @SerializedName("aflatunInfo")
    private AflatunInfo aflatunInfo;

    public int getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getCoin() {
        return coin;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public ShengFenModel getProvince() {
        return province;
    }

    public CitisModel getCity() {
        return city;
    }

    public QuXianModel getArea() {
        return area;
    }

    public AflatunInfo getAflatunInfo() {
        return aflatunInfo;
    }
}
