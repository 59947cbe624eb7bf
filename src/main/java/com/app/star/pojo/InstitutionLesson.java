/*
 * Extends TrainLesson with two strings; Gson also walks superclass fields, so one JSON object
 * fills the inherited fields together with gradeName and subjectName.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstitutionLesson extends TrainLesson {

    @Expose
    @SerializedName("gradeName")
    private String gradeName;

    @Expose
    @SerializedName("subjectName")
    private String subjectName;

    public String getGradeName() {
        return gradeName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
