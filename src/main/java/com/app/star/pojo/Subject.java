/*
 * Read-only JSON-mapped pair of an int subject id and a subject name; TeacherRemark and
 * StarSelfRecommend nest it under their subject key.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Subject implements Serializable {

    @Expose
    @SerializedName("subjectid")
    private int subjectid;

    @Expose
    @SerializedName("subjectname")
    private String subjectname;

    public int getSubjectid() {
        return subjectid;
    }

    public String getSubjectname() {
        return subjectname;
    }
}
