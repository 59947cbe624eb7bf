/*
 * Read-only Gson record of one history entry: an int id plus three time-named values kept as raw
 * strings. Nothing here parses them, so whatever format the JSON uses reaches callers unchanged
 * and any conversion is left to the caller.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class HomeworkHistory implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("startTime")
    private String startTime;

    @Expose
    @SerializedName("endTime")
    private String endTime;

    @Expose
    @SerializedName("generateDate")
    private String generateDate;

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGenerateDate() {
        return generateDate;
    }
}
