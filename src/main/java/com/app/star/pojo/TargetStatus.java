/*
 * Holds two int counts, finished and notFinished, read from JSON by Gson; both default to 0 when
 * their keys are absent.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TargetStatus implements Serializable {

    @Expose
    @SerializedName("finished")
    private int finished;

    @Expose
    @SerializedName("notFinished")
    private int notFinished;

    public int getFinished() {
        return finished;
    }

    public int getNotFinished() {
        return notFinished;
    }
}
