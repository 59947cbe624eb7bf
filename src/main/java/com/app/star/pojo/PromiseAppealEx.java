/*
 * Read-only Gson model of one appeal-style entry: an int id, content and createTime strings, a
 * petName, a long handleUid with a handleName, a status and a handleResult. Nothing converts or
 * checks these fields after parsing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PromiseAppealEx implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("createTime")
    private String createTime;

    @Expose
    @SerializedName("petName")
    private String petName;

    /**
     * A long, so ids beyond the int range are kept intact.
     */
    @Expose
    @SerializedName("handleUid")
    private long handleUid;

    @Expose
    @SerializedName("handleName")
    private String handleName;

    /**
     * status is a String here, unlike the int status fields in sibling models, so a numeric JSON
     * value is still accepted: Gson reads a number into a String field as its text, for example 2
     * becomes "2".
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("handleResult")
    private String handleResult;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPetName() {
        return petName;
    }

    public long getHandleUid() {
        return handleUid;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getStatus() {
        return status;
    }

    public String getHandleResult() {
        return handleResult;
    }
}
