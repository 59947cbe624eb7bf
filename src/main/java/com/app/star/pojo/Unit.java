/*
 * Read-only JSON-mapped unit with an int id, a unit_name string and an int termType code, filled
 * by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Unit implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("unit_name")
    private String unit_name;

    /**
     * Kept as the raw int from the JSON; 0 when absent.
     */
    @Expose
    @SerializedName("termType")
    private int termType;

    public int getId() {
        return id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public int getTermType() {
        return termType;
    }
}
