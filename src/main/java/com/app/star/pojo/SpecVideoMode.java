/*
 * Describes one video entry parsed from JSON by Gson: id, title, description, two link strings, an
 * image link and two integer counts; only absoluteUrl and flowers have setters, so those two can
 * be changed after parsing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SpecVideoMode implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("videoDesc")
    private String videoDesc;

    /**
     * url and absoluteUrl are separate fields; replacing absoluteUrl through its setter leaves url
     * holding the parsed JSON value.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("absoluteUrl")
    private String absoluteUrl;

    @Expose
    @SerializedName("absoluteImg")
    private String absoluteImg;

    @Expose
    @SerializedName("coin")
    private int coin;

    /**
     * Being an int, flowers reads as 0 when the JSON omits it.
     */
    @Expose
    @SerializedName("flowers")
    private int flowers;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public String getAbsoluteImg() {
        return absoluteImg;
    }

    public int getCoin() {
        return coin;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }
}
