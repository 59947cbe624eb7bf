/*
 * Read-only Gson model of error totals per homework: hw_id, subjectid, homework_name and
 * error_count, plus a comparator that ranks entries by error_count.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Comparator;

public class ErrorHomeworkCount implements Serializable {

    @Expose
    @SerializedName("hw_id")
    private int hw_id;

    @Expose
    @SerializedName("subjectid")
    private int subjectid;

    @Expose
    @SerializedName("homework_name")
    private String homework_name;

    @Expose
    @SerializedName("error_count")
    private int error_count;

    public static class ErrorHomeworkModelComparator implements Comparator<ErrorHomeworkCount> {
        @Override
        public int compare(ErrorHomeworkCount a, ErrorHomeworkCount b) {
            // Orders by error_count, highest first: for a with 3 and b with 7, 7 - 3 = 4 is
            // positive, so a sorts after b; equal counts give 0 and keep their order under a
            // stable sort such as Collections.sort.
            return b.error_count - a.error_count;
        }
    }

    public int getHw_id() {
        return hw_id;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public String getHomework_name() {
        return homework_name;
    }

    public int getError_count() {
        return error_count;
    }
}
