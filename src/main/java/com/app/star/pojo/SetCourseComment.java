/*
 * Carries one comment entry between JSON and Java: Gson maps each JSON key named in
 * @SerializedName onto the matching private field, and Serializable lets a whole entry be written
 * by Java serialization.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SetCourseComment implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * A key missing from the JSON leaves an int field at 0 and a String field null, so an id or
     * type of 0 may mean the key was absent.
     */
    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("selection")
    private int selection;

    @Expose
    @SerializedName("createTime")
    private String createTime;

    @Expose
    @SerializedName("child_account")
    private String child_account;

    @Expose
    @SerializedName("child_petName")
    private String child_petName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChild_account() {
        return child_account;
    }

    public void setChild_account(String child_account) {
        this.child_account = child_account;
    }

    public String getChild_petName() {
        return child_petName;
    }

    public void setChild_petName(String child_petName) {
        this.child_petName = child_petName;
    }
}
