/*
 * Gson model of an evaluation item: an id, content text, an integer habitType and the
 * DynamicEvaluationSelection parsed from the JSON object of the same name. It is read-only, and
 * when the nested key is absent its getter returns null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DynamicEvaluation implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("habitType")
    private int habitType;

    @Expose
    @SerializedName("dynamicEvaluationSelection")
    private DynamicEvaluationSelection dynamicEvaluationSelection;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getHabitType() {
        return habitType;
    }

    public DynamicEvaluationSelection getDynamicEvaluationSelection() {
        return dynamicEvaluationSelection;
    }
}
