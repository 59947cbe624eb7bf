/*
 * Pairs an AflatunLesson with its AflatunEnter, read as two nested JSON objects under
 * aflatunLesson and aflatunEnter. Either is null when its key is missing, so check both before
 * use.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AflatunLessonEnter {

    @Expose
    @SerializedName("aflatunLesson")
    private AflatunLesson aflatunLesson;

    @Expose
    @SerializedName("aflatunEnter")
    private AflatunEnter aflatunEnter;

    public AflatunLesson getAflatunLesson() {
        return aflatunLesson;
    }

    public void setAflatunLesson(AflatunLesson aflatunLesson) {
        this.aflatunLesson = aflatunLesson;
    }

    public AflatunEnter getAflatunEnter() {
        return aflatunEnter;
    }

    public void setAflatunEnter(AflatunEnter aflatunEnter) {
        this.aflatunEnter = aflatunEnter;
    }
}
