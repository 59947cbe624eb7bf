/*
 * Carries a suggestion's title and content, mapped by Gson from JSON keys of the same names; with
 * no setters, both stay as parsed, or null when absent.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ActionSuggest implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
