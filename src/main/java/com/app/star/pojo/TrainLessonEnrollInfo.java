/*
 * Bundles a TrainLesson and an EnrollInfo parsed together from one JSON object by Gson; either is
 * null when its key is missing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TrainLessonEnrollInfo implements Serializable {

    @Expose
    @SerializedName("trainLesson")
    private TrainLesson trainLesson;

    @Expose
    @SerializedName("enrollInfo")
    private EnrollInfo enrollInfo;

    public TrainLesson getTrainLesson() {
        return trainLesson;
    }

    public EnrollInfo getEnrollInfo() {
        return enrollInfo;
    }
}
