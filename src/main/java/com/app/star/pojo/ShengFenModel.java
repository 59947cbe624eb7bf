/*
 * Pairs an integer province id with its name, both mapped from JSON by Gson; because both have
 * setters, an instance can also be filled by hand.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ShengFenModel implements Serializable {

    /**
     * Stays 0 when the JSON lacks provinceid.
     */
    @Expose
    @SerializedName("provinceid")
    private int provinceid;

    @Expose
    @SerializedName("provincename")
    private String provincename;

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }
}
