/*
 * Gson model of a chat contact with a uid, nickname, username and an offline count. The count is
 * the only field with a setter, so callers can overwrite it after parsing while the identity
 * fields stay as parsed; ChatTeacher extends this class without adding fields.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ChatFamily implements Serializable {

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("offlineCount")
    private int offlineCount;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUsername() {
        return username;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }
}
