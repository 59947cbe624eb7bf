/*
 * Read-only JSON-mapped pair of an int postId and a title string, filled by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class YoungActivity implements Serializable {

    @Expose
    @SerializedName("postId")
    private int postId;

    @Expose
    @SerializedName("title")
    private String title;

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }
}
