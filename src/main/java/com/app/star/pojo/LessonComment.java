/*
 * Read-only Gson model of one comment: a nested User for the poster, an int satisfy value, the
 * content text and a createTime string. Gson builds the User from the nested poster object; if
 * that key is absent or null, getPoster returns null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LessonComment implements Serializable {

    @Expose
    @SerializedName("poster")
    private User poster;

    @Expose
    @SerializedName("satisfy")
    private int satisfy;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("createTime")
    private String createTime;

    public User getPoster() {
        return poster;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
