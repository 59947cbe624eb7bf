/*
 * Gson-mapped link between a user and an AflatunInfo entry. It holds a raw join-time string and a
 * selected value stored as an int. The nested aflatunInfo is built from the JSON object under that
 * key and stays null when the key is missing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AflatunJoin {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("aflatunId")
    private int aflatunId;

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("joinTime")
    private String joinTime;

    /**
     * Expects a JSON number. An absent key leaves 0.
     */
    @Expose
    @SerializedName("selected")
    private  int selected;

    @Expose
    @SerializedName("aflatunInfo")
    private AflatunInfo aflatunInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAflatunId() {
        return aflatunId;
    }

    public void setAflatunId(int aflatunId) {
        this.aflatunId = aflatunId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public AflatunInfo getAflatunInfo() {
        return aflatunInfo;
    }

    public void setAflatunInfo(AflatunInfo aflatunInfo) {
        this.aflatunInfo = aflatunInfo;
    }
}
