/*
 * Read-only Gson model of a teacher record: uid, name, an integral value, age, sex as an int, a
 * description and a nested User object. The int fields default to 0 when the JSON omits them,
 * which can't be told apart from a real 0, and the User is null if 'user' is absent.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AflatunTeacher implements Serializable {

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("teacherName")
    private String teacherName;

    @Expose
    @SerializedName("integral")
    private int integral;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("sex")
    private int sex;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("user")
    private User user;

    public int getUid() {
        return uid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getIntegral() {
        return integral;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getDescription() {
        return description;
    }

    public User getUser() {
        return user;
    }
}
