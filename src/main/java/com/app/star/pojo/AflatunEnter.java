/*
 * Gson-mapped record of a user's enrolment in a lesson: ids, a course id and price, time strings,
 * a status code and the embedded User. Each @SerializedName fixes the JSON key, so a Java field
 * can be renamed safely but changing the annotation string breaks parsing. @Expose matters only
 * when Gson is configured to skip unannotated fields. Times stay raw strings, and nothing here
 * parses or formats them.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AflatunEnter {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("lessonId")
    private int lessonId;

    /**
     * A string, unlike the other ids, so the JSON may hold any text here.
     */
    @Expose
    @SerializedName("setCourseId")
    private String setCourseId;

    /**
     * Stored as a double, so values such as 0.1 are binary approximations.
     */
    @Expose
    @SerializedName("setCourseMoney")
    private double setCourseMoney;
    public String getSetCourseId() {
        return setCourseId;
    }

    public void setSetCourseId(String setCourseId) {
        this.setCourseId = setCourseId;
    }

    public double getSetCourseMoney() {
        return setCourseMoney;
    }

    public void setSetCourseMoney(double setCourseMoney) {
        this.setCourseMoney = setCourseMoney;
    }

    @Expose
    @SerializedName("bTime")
    private String bTime;

    @Expose
    @SerializedName("qTime")
    private String qTime;

    /**
     * An int code. When the key is absent Gson leaves it at 0, so 0 cannot be told apart from a
     * missing status.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("cancelTime")
    private String cancelTime;
    
    /**
     * Nested User object, filled from the JSON object under "user". It is null when that key is
     * absent.
     */
    @Expose
    @SerializedName("user")
    private User user;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getbTime() {
        return bTime;
    }

    public void setbTime(String bTime) {
        this.bTime = bTime;
    }

    public String getqTime() {
        return qTime;
    }

    public void setqTime(String qTime) {
        this.qTime = qTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
