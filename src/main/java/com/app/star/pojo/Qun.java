/*
 * Generic Gson model of an int qid and a list of T under qusers; Gson needs the parameterized type
 * to build T elements.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Qun<T> implements Serializable {

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("qusers")
    private List<T> qusers;

    public int getQid() {
        return qid;
    }

    public List<T> getQusers() {
        return qusers;
    }
}
