/*
 * Read-only remark record parsed from JSON by Gson: a nested Subject, a creation time string, the
 * remark text and an int homeworkId.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TeacherRemark implements Serializable {

    @Expose
    @SerializedName("subject")
    private Subject mSubject;

    @Expose
    @SerializedName("create_time")
    private String create_time;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("homeworkId")
    private int homeworkId;

    public Subject getmSubject() {
        return mSubject;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public int getHomeworkId() {
        return homeworkId;
    }
}
