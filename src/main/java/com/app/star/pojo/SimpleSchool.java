/*
 * Read-only pair of a long school id and a school name, filled from the JSON keys school_id and
 * school_name by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SimpleSchool implements Serializable {

    @Expose
    @SerializedName("school_id")
    private long school_id;

    @Expose
    @SerializedName("school_name")
    private String school_name;

    public long getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }
}
