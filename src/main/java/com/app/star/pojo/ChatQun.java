/*
 * Gson model of a chat group keyed by qid, with a name and an offline count; as in ChatFamily,
 * only the count can be changed after parsing, through its setter.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ChatQun implements Serializable {

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("offlineCount")
    private int offlineCount;

    public int getQid() {
        return qid;
    }

    public String getName() {
        return name;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }
}
