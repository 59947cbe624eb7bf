/*
 * Gson model of a course comment result: id, title, a User in u2, a subjectId, common and personal
 * problem texts, their files and a list of SetCourseComment entries. All getters return the parsed
 * references directly, and absent keys leave objects and lists null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class CourseCommentResult implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("u2")
    private User u2;

    @Expose
    @SerializedName("subjectId")
    private int subjectId;

    @Expose
    @SerializedName("commonProblem")
    private String commonProblem;

    @Expose
    @SerializedName("personalProblem")
    private String personalProblem;

    /**
     * imgFs must arrive as a JSON array, while commonF and personalF below must each be a single
     * JSON object; Gson fails to parse when these shapes are swapped.
     */
    @Expose
    @SerializedName("imgFs")
    private List<FileBean> imgFs;

    @Expose
    @SerializedName("commonF")
    private FileBean commonF;

    @Expose
    @SerializedName("personalF")
    private FileBean personalF;

    @Expose
    @SerializedName("slist")
    private List<SetCourseComment> slist;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getU2() {
        return u2;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getCommonProblem() {
        return commonProblem;
    }

    public String getPersonalProblem() {
        return personalProblem;
    }

    public List<FileBean> getImgFs() {
        return imgFs;
    }

    public FileBean getCommonF() {
        return commonF;
    }

    public FileBean getPersonalF() {
        return personalF;
    }

    public List<SetCourseComment> getSlist() {
        return slist;
    }
}
