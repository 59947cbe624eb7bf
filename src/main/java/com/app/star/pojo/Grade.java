/*
 * Read-only Gson model pairing a numeric gradeid with the string gradename; neither can change
 * once Gson has filled it.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Grade implements Serializable {

    @Expose
    @SerializedName("gradeid")
    private int gradeid;

    @Expose
    @SerializedName("gradename")
    private String gradename;

    public int getGradeid() {
        return gradeid;
    }

    public String getGradename() {
        return gradename;
    }
}
