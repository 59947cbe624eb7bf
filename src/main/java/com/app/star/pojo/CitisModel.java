/*
 * Gson model of a city with its id, name, owning province id and an is_system flag. The id and
 * name can be both read and set, is_system can only be set, and provinceid is only parsed, with no
 * getter in this class. AflatunInfo and AflatunLesson nest one under 'city'.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CitisModel implements Serializable {

    @Expose
    @SerializedName("cityid")
    private int cityid;

    @Expose
    @SerializedName("cityname")
    private String cityname;

    @Expose
    @SerializedName("provinceid")
    private int provinceid;

    @Expose
    @SerializedName("is_system")
    private int is_system;

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setIs_system(int is_system) {
        this.is_system = is_system;
    }
}
