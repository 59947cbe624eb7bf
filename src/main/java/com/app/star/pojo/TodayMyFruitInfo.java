/*
 * Holds four int totals and a list of entries parsed from JSON by Gson; the caller chooses the
 * element type T.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TodayMyFruitInfo<T> implements Serializable {

    @Expose
    @SerializedName("total_flowers")
    private int total_flowers;

    @Expose
    @SerializedName("total_star")
    private int total_star;

    @Expose
    @SerializedName("tatal_redheart")
    private int tatal_redheart;

    @Expose
    @SerializedName("send_star")
    private int send_star;

    /**
     * Because of erasure, Gson can only build T elements when parsing with the full generic type,
     * such as through a TypeToken; with the raw class the list holds Gson's own map objects
     * instead.
     */
    @Expose
    @SerializedName("list")
    private List<T> list;

    public int getTotal_flowers() {
        return total_flowers;
    }

    public int getTotal_star() {
        return total_star;
    }

    public int getTatal_redheart() {
        return tatal_redheart;
    }

    public int getSend_star() {
        return send_star;
    }

    public List<T> getList() {
        return list;
    }
}
