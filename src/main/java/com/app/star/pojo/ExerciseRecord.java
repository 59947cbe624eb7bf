/*
 * Gson model of one exercise entry: the nested ExamPaper, a type string, createTime kept as a raw
 * string, and an integer score. It is read-only, and an absent examPaper key leaves its getter
 * returning null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ExerciseRecord implements Serializable {

    @Expose
    @SerializedName("examPaper")
    private ExamPaper examPaper;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("createTime")
    private String createTime;

    @Expose
    @SerializedName("score")
    private int score;

    public ExamPaper getExamPaper() {
        return examPaper;
    }

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }
}
