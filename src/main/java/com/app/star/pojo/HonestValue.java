/*
 * Read-only Gson model of four int tallies taken from same-named JSON keys. The fields have no
 * setters, so the values cannot change after deserialization, and a missing key reads back as 0.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class HonestValue implements Serializable {

    @Expose
    @SerializedName("redHearts")
    private int redHearts;

    @Expose
    @SerializedName("stars")
    private int stars;

    @Expose
    @SerializedName("flowers")
    private int flowers;

    @Expose
    @SerializedName("honests")
    private int honests;

    public int getRedHearts() {
        return redHearts;
    }

    public int getStars() {
        return stars;
    }

    public int getFlowers() {
        return flowers;
    }

    public int getHonests() {
        return honests;
    }
}
