/*
 * Holds two strings read from JSON by Gson, current_version and file_name, with getters only; the
 * version stays text, so any comparison is up to the caller.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UpdateInfo implements Serializable {

    @Expose
    @SerializedName("current_version")
    private String current_version;

    @Expose
    @SerializedName("file_name")
    private String file_name;

    public String getCurrent_version() {
        return current_version;
    }

    public String getFile_name() {
        return file_name;
    }
}
