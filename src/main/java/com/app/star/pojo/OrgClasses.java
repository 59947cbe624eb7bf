/*
 * Gson model grouping a nested OrganizationInfo with lists of TrainLesson and LessonComment
 * entries. A list whose key is absent stays null rather than empty.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class OrgClasses implements Serializable {

    @Expose
    @SerializedName("orgInfo")
    private OrganizationInfo orgInfo;

    @Expose
    @SerializedName("lessons")
    private List<TrainLesson> lessons;

    @Expose
    @SerializedName("comments")
    private List<LessonComment> comments;

    public OrganizationInfo getOrgInfo() {
        return orgInfo;
    }

    /**
     * Only orgInfo can be replaced after parsing. The list getters return the fields themselves,
     * so a caller that mutates a returned list changes this object.
     */
    public void setOrgInfo(OrganizationInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public List<TrainLesson> getLessons() {
        return lessons;
    }

    public List<LessonComment> getComments() {
        return comments;
    }
}
