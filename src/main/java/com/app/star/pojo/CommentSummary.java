/*
 * A count, num, for one integer type, both read by Gson from JSON keys of the same names and
 * exposed through getters only.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CommentSummary implements Serializable {

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("num")
    private int num;

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
