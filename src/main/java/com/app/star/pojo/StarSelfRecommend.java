/*
 * Read-only record filled by Gson from JSON: a nested Subject, ptype, rate and two flower counts
 * as ints, and a commend string.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StarSelfRecommend implements Serializable {

    /**
     * Parsed from the nested JSON object under subject; null when the key is missing, so callers
     * of getSubject must check for null before reading its fields.
     */
    @Expose
    @SerializedName("subject")
    private Subject subject;

    @Expose
    @SerializedName("ptype")
    private int ptype;

    @Expose
    @SerializedName("rate")
    private int rate;

    @Expose
    @SerializedName("countFlower")
    private int countFlower;

    @Expose
    @SerializedName("commend")
    private String commend;

    @Expose
    @SerializedName("selfFlower")
    private int selfFlower;

    public Subject getSubject() {
        return subject;
    }

    public int getPtype() {
        return ptype;
    }

    public int getRate() {
        return rate;
    }

    public int getCountFlower() {
        return countFlower;
    }

    public String getCommend() {
        return commend;
    }

    public int getSelfFlower() {
        return selfFlower;
    }
}
