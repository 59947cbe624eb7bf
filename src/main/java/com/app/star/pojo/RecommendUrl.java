/*
 * Read-only Gson model of an int id, a url string, its urlName and a description. The url is held
 * as plain text, and nothing here checks that it is well formed.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RecommendUrl implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("urlName")
    private String urlName;

    @Expose
    @SerializedName("description")
    private String description;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getDescription() {
        return description;
    }
}
