/*
 * Read-only JSON-mapped pair of a long uid and a nickName, filled by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Student implements Serializable {

    /**
     * A long, so ids beyond the int range parse without overflow.
     */
    @Expose
    @SerializedName("uid")
    private long uid;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
