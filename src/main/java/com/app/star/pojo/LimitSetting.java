/*
 * Read-only Gson model of an int time and an int type plus start_time and end_time strings. The
 * two times are neither parsed nor compared here, so nothing guarantees that start_time comes
 * before end_time.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LimitSetting implements Serializable {

    @Expose
    @SerializedName("time")
    private int time;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("start_time")
    private String start_time;

    @Expose
    @SerializedName("end_time")
    private String end_time;

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
