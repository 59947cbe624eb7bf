/*
 * Generic wrapper pairing an int flowers_total with a list of T. Gson builds T elements only when
 * given the full parameterized type, for example through a TypeToken; otherwise the list holds
 * Gson's own map objects.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class MyBigTargetsInfo<T> implements Serializable {

    @Expose
    @SerializedName("flowers_total")
    private int flowers_total;

    @Expose
    @SerializedName("bigtargets")
    private List<T> bigtargets;

    public int getFlowers_total() {
        return flowers_total;
    }

    public List<T> getBigtargets() {
        return bigtargets;
    }
}
