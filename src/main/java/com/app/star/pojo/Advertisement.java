/*
 * Read-only Gson model of one promotional item: a name, a path, a link url, a description and a
 * video url, each a string taken from the JSON key of the same name. A key missing from the JSON
 * leaves its getter returning null; ExcellentStudyMain holds three lists of these.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Advertisement implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
