/*
 * Holds a teacher's int id and name plus a subject id, filled from JSON by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SimpleTeacher implements Serializable {

    @Expose
    @SerializedName("teacher_id")
    private int teacher_id;

    @Expose
    @SerializedName("teacher_name")
    private String teacher_name;

    /**
     * The only field with a setter, so of the three it alone can be changed after parsing.
     */
    @Expose
    @SerializedName("subjectid")
    private int subjectid;

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }
}
