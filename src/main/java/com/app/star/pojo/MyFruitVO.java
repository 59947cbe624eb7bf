/*
 * Gson model of a title string and int type, heart and flowers values. title, type and heart have
 * getter and setter pairs and can be edited after parsing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyFruitVO implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("heart")
    private int heart;

    /**
     * Unlike the other fields, flowers has no setter, so only deserialization fills it.
     */
    @Expose
    @SerializedName("flowers")
    private int flowers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getFlowers() {
        return flowers;
    }
}
