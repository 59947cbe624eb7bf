/*
 * Wraps a single path string parsed from the JSON 'path' key; CourseCommentResult uses it for
 * imgFs, commonF and personalF.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FileBean implements Serializable {

    @Expose
    @SerializedName("path")
    private String path;

    public String getPath() {
        return path;
    }
}
