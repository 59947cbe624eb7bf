/*
 * Write-only Gson payload carrying an int uid and qids as a single string; with no getters, its
 * values are read only through serialization.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RegChat implements Serializable {

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("qids")
    private String qids;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setQids(String qids) {
        this.qids = qids;
    }
}
