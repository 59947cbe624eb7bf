/*
 * Gson model with int areaid, an areaname string, an int cityid and an int is_system. Only areaid
 * and areaname have accessors; cityid and is_system are filled from JSON but cannot be read or
 * changed through this class.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QuXianModel implements Serializable {

    @Expose
    @SerializedName("areaid")
    private int areaid;

    @Expose
    @SerializedName("areaname")
    private String areaname;

    @Expose
    @SerializedName("cityid")
    private int cityid;

    @Expose
    @SerializedName("is_system")
    private int is_system;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
