/*
 * Bundles four option lists parsed from one JSON object: textbooks, subjects, grades and teachers,
 * each a list of its own model type. A key missing from the JSON leaves its list null rather than
 * empty, so any getter here can return null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ConsolidateSelections implements Serializable {

    @Expose
    @SerializedName("textBooks")
    private List<TextBook> textBooks;

    @Expose
    @SerializedName("subjects")
    private List<Subject> subjects;

    @Expose
    @SerializedName("grades")
    private List<Grade> grades;

    @Expose
    @SerializedName("teachers")
    private List<TeacherInfo> teachers;

    public List<TextBook> getTextBooks() {
        return textBooks;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public List<Grade> getGrades() {
        return grades;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }
}
