/*
 * Holds one teacher's profile as Gson reads it from JSON: id, real name, gender, age, school,
 * description, image link, score and integral. Most fields have setters, so the object can be
 * edited after parsing; schoolName and score have only getters.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TeacherInfo implements Serializable {

    /**
     * uid is an int here but a long in User and Student; a JSON number outside the int range makes
     * Gson fail the parse instead of truncating it.
     */
    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("realName")
    private String realName;

    /**
     * gender is kept as the raw int from the JSON; no mapping to a meaning happens in this class.
     */
    @Expose
    @SerializedName("gender")
    private int gender;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("schoolName")
    private String schoolName;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("score")
    private int score;

    @Expose
    @SerializedName("integral")
    private int integral;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getScore() {
        return score;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
