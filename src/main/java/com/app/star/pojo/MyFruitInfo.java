/*
 * Write-only Gson payload: its fields are set through setters and have no getters, so their values
 * leave the object only through serialization. uid and flowers are boxed and can stay null, and
 * Gson leaves null fields out of its JSON unless serializeNulls is enabled.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyFruitInfo implements Serializable {

    @Expose
    @SerializedName("uid")
    private Integer uid;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("flowers")
    private Float flowers;

    @Expose
    @SerializedName("context")
    private String context;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlowers(Float flowers) {
        this.flowers = flowers;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
