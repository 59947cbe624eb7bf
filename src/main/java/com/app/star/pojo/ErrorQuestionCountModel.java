/*
 * Gson model of error statistics for one knowledge point: its id, name, unique_key, error_count,
 * question_count and subject_id. The id, name, key and error_count have setters, so a tally can be
 * built or adjusted in code, while question_count and subject_id are only parsed. The nested
 * comparator ranks models by error_count, most errors first.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Comparator;

public class ErrorQuestionCountModel implements Serializable {

    @Expose
    @SerializedName("knowledge_id")
    private int knowledge_id;

    @Expose
    @SerializedName("knowledge_name")
    private String knowledge_name;

    @Expose
    @SerializedName("unique_key")
    private String unique_key;

    @Expose
    @SerializedName("error_count")
    private int error_count;

    @Expose
    @SerializedName("question_count")
    private int question_count;

    @Expose
    @SerializedName("subject_id")
    private int subject_id;

    public static class ErrorQuestionCountModelComparator implements Comparator<ErrorQuestionCountModel> {
        @Override
        public int compare(ErrorQuestionCountModel a, ErrorQuestionCountModel b) {
            // Descending by subtraction: a with 2 errors and b with 5 gives 5 - 2 = 3, which is
            // positive, so a sorts after b; ties give 0.
            return b.error_count - a.error_count;
        }
    }

    public int getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(int knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getSubject_id() {
        return subject_id;
    }
}
