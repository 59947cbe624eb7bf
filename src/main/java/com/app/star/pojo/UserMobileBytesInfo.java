/*
 * Holds two strings, childBytes and parentBytes, and an int role, read from JSON by Gson with
 * getters only; the byte values stay text, so any arithmetic needs a conversion by the caller.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserMobileBytesInfo implements Serializable {

    @Expose
    @SerializedName("childBytes")
    private String childBytes;

    @Expose
    @SerializedName("parentBytes")
    private String parentBytes;

    @Expose
    @SerializedName("role")
    private int role;

    public String getChildBytes() {
        return childBytes;
    }

    public String getParentBytes() {
        return parentBytes;
    }

    public int getRole() {
        return role;
    }
}
