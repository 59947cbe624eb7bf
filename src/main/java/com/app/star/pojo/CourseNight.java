/*
 * Groups courses into three lists read from the JSON keys course1, course2 and course3, each
 * holding CourseInfo items. All three have setters, so the lists can be replaced after parsing,
 * and the getters return the stored list itself, so changes made through it affect this object.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class CourseNight implements Serializable {

    @Expose
    @SerializedName("course1")
    private List<CourseInfo> course1;

    @Expose
    @SerializedName("course2")
    private List<CourseInfo> course2;

    @Expose
    @SerializedName("course3")
    private List<CourseInfo> course3;

    public List<CourseInfo> getCourse1() {
        return course1;
    }

    public void setCourse1(List<CourseInfo> course1) {
        this.course1 = course1;
    }

    public List<CourseInfo> getCourse2() {
        return course2;
    }

    public void setCourse2(List<CourseInfo> course2) {
        this.course2 = course2;
    }

    public List<CourseInfo> getCourse3() {
        return course3;
    }

    public void setCourse3(List<CourseInfo> course3) {
        this.course3 = course3;
    }
}
