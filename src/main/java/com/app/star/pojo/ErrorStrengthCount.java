/*
 * Read-only Gson model of an error tally per paper: paperId, title, uniqueKey and errorNum. Unlike
 * the other error-count models here it has no comparator, so sorting by errorNum needs one from
 * the caller.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ErrorStrengthCount implements Serializable {

    @Expose
    @SerializedName("paperId")
    private int paperId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("uniqueKey")
    private String uniqueKey;

    @Expose
    @SerializedName("errorNum")
    private int errorNum;

    public int getPaperId() {
        return paperId;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getErrorNum() {
        return errorNum;
    }
}
