/*
 * Serializable Gson holder for a notice id and a user id. It has no accessors, so only reflection,
 * such as Gson's, reads or writes them.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityNoticeInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("uid")
    private int uid;

}
