/*
 * Read-only Gson model holding six int counters, each filled from the JSON key of the same name
 * and exposed through getters only. A key absent from the JSON leaves its field at 0, so a 0 from
 * any getter can mean either a real zero or a missing value.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FruitSummary implements Serializable {

    @Expose
    @SerializedName("goodStudy")
    private int goodStudy;

    @Expose
    @SerializedName("goodHobby")
    private int goodHobby;

    @Expose
    @SerializedName("goodAttainment")
    private int goodAttainment;

    @Expose
    @SerializedName("thanksGiving")
    private int thanksGiving;

    @Expose
    @SerializedName("evaluation")
    private int evaluation;

    /**
     * Parsed as an int, so a fractional JSON number such as 2.5 makes Gson throw rather than
     * round.
     */
    @Expose
    @SerializedName("rank")
    private int rank;

    public int getGoodStudy() {
        return goodStudy;
    }

    public int getGoodHobby() {
        return goodHobby;
    }

    public int getGoodAttainment() {
        return goodAttainment;
    }

    public int getThanksGiving() {
        return thanksGiving;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public int getRank() {
        return rank;
    }
}
