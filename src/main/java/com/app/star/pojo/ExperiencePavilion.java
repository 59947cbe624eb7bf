package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A pavilion as the pavilion list gives it: its info, and whether the user has joined it. */
public class ExperiencePavilion extends AflatunInfo {

    @Expose
    @SerializedName("isJoined")
    private int isJoined;

    public int getIsJoined() {
        return isJoined;
    }
}
