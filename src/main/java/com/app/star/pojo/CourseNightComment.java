/*
 * Groups SetCourseComment entries into four lists read from the keys comment1, comment2, comment3
 * and userList, with userList using the same element type as the three comment lists. Each list
 * has a getter and a setter, so callers can swap in new lists after parsing, and the getters hand
 * back the stored list itself, not a copy, so edits through them change this object. Absent keys
 * leave a list null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class CourseNightComment implements Serializable {

    @Expose
    @SerializedName("comment1")
    private List<SetCourseComment> comment1;

    @Expose
    @SerializedName("comment2")
    private List<SetCourseComment> comment2;

    @Expose
    @SerializedName("comment3")
    private List<SetCourseComment> comment3;

    @Expose
    @SerializedName("userList")
    private List<SetCourseComment> userList;

    public List<SetCourseComment> getComment1() {
        return comment1;
    }

    public void setComment1(List<SetCourseComment> comment1) {
        this.comment1 = comment1;
    }

    public List<SetCourseComment> getComment2() {
        return comment2;
    }

    public void setComment2(List<SetCourseComment> comment2) {
        this.comment2 = comment2;
    }

    public List<SetCourseComment> getComment3() {
        return comment3;
    }

    public void setComment3(List<SetCourseComment> comment3) {
        this.comment3 = comment3;
    }

    public List<SetCourseComment> getUserList() {
        return userList;
    }

    public void setUserList(List<SetCourseComment> userList) {
        this.userList = userList;
    }
}
